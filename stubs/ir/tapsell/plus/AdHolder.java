package ir.tapsell.plus;

import android.view.View;

/** Stand-in for Tapsell Plus: the native-ad layout inflated into an ad container. */
public class AdHolder {
    final View view;

    AdHolder(View view) {
        this.view = view;
    }
}
