package net.lingala.progress;

/**
 * Follows one task: the bytes worked so far, its result and state. A caller asks the task to stop
 * with setCancelAllTasks(true).
 */
public class ProgressMonitor {

    public enum State { READY, BUSY }

    public enum Result { SUCCESS, ERROR, CANCELLED }

    private State state = State.READY;
    /**
     * Stays null until setResult is called.
     */
    private Result result;
    private long workCompleted;
    private boolean cancelAllTasks;

    /**
     * Adds to the total, so each call passes the bytes of one more chunk, not a running sum.
     */
    public void updateWorkCompleted(long workCompleted) {
        this.workCompleted += workCompleted;
    }

    public long getWorkCompleted() {
        return workCompleted;
    }

    public boolean isCancelAllTasks() {
        return cancelAllTasks;
    }

    public void setCancelAllTasks(boolean cancelAllTasks) {
        this.cancelAllTasks = cancelAllTasks;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
