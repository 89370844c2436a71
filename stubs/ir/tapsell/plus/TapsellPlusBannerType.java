package ir.tapsell.plus;

/** Stand-in for Tapsell Plus: the standard banner sizes. */
public enum TapsellPlusBannerType {
    BANNER_320x50
}
