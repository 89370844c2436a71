package ir.tapsell.plus.model;

/** Stand-in for Tapsell Plus: an ad that a request got, known by its response id. */
public class TapsellPlusAdModel {
    private final String responseId;

    public TapsellPlusAdModel(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
