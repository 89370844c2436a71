package ir.tapsell.plus.model;

/** Stand-in for Tapsell Plus: why an ad could not be shown. */
public class TapsellPlusErrorModel {
    private final String message;

    public TapsellPlusErrorModel(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
