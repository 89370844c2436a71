package ir.tapsell.sdk;

import android.app.Application;

/** Stand-in for the Tapsell ad SDK's start-up call: it keeps the app key it is given. */
public class Tapsell {
    private static String appKey;

    public static void initialize(Application application, String appKey) {
        Tapsell.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
