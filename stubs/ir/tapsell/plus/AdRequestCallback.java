package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

/** Stand-in for Tapsell Plus: answers an ad request. */
public class AdRequestCallback {
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void error(String message) {
    }
}
