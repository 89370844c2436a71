package ir.tapsell.plus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

/**
 * Stand-in for the Tapsell Plus ad service, which can't be reached here. A request answers on the
 * main thread with a new response id for its zone, or "no fill" for a zone a test empties. An ad
 * shows once: its text is its zone and response id; an interstitial opens and closes at once.
 */
public class TapsellPlus {
    private static final Map<String, String> loaded = new HashMap<>();
    private static final List<String> shown = new ArrayList<>();
    private static int lastId;
    private static final Set<String> emptyZones = new HashSet<>();

    /** Makes requests for the zone answer "no fill", or fill again. */
    public static void setNoFill(String zoneId, boolean noFill) {
        if (noFill) {
            emptyZones.add(zoneId);
        } else {
            emptyZones.remove(zoneId);
        }
    }

    /** The zones of the ads shown so far, in order. */
    public static List<String> getShownZones() {
        return shown;
    }

    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, container, false);
        container.addView(view);
        return new AdHolder(view);
    }

    public static void requestNativeAd(Activity activity, String zoneId, AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void requestStandardBannerAd(Activity activity, String zoneId,
                                               TapsellPlusBannerType bannerType, AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback callback) {
        request(zoneId, callback);
    }

    public static void showNativeAd(Activity activity, String responseId, AdHolder adHolder, AdShowListener listener) {
        String zoneId = take(responseId, listener);
        if (zoneId != null) {
            ((TextView) adHolder.view.findViewById(activity.getResources().getIdentifier(
                    "tapsell_nativead_title", "id", activity.getPackageName()))).setText(zoneId);
            ((TextView) adHolder.view.findViewById(activity.getResources().getIdentifier(
                    "tapsell_nativead_description", "id", activity.getPackageName()))).setText(responseId);
            adHolder.view.setVisibility(View.VISIBLE);
            listener.onOpened(new TapsellPlusAdModel(responseId));
        }
    }

    public static void showStandardBannerAd(Activity activity, String responseId, ViewGroup container,
                                            AdShowListener listener) {
        String zoneId = take(responseId, listener);
        if (zoneId != null) {
            TextView banner = new TextView(activity);
            banner.setText(zoneId);
            container.addView(banner);
            listener.onOpened(new TapsellPlusAdModel(responseId));
        }
    }

    public static void showInterstitialAd(Activity activity, String responseId, AdShowListener listener) {
        if (take(responseId, listener) != null) {
            // Opens and closes in one call, unlike the service, whose interstitial stays up until
            // the user closes it.
            listener.onOpened(new TapsellPlusAdModel(responseId));
            listener.onClosed(new TapsellPlusAdModel(responseId));
        }
    }

    private static void request(final String zoneId, final AdRequestCallback callback) {
        final String responseId = emptyZones.contains(zoneId) ? null : String.valueOf(++lastId);
        // Answers on the next main-looper turn with no network involved, unlike the service, which
        // answers after a network round trip.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (responseId == null) {
                    callback.error("No fill for zone " + zoneId);
                } else {
                    loaded.put(responseId, zoneId);
                    callback.response(new TapsellPlusAdModel(responseId));
                }
            }
        });
    }

    /** Uses up a loaded ad and returns its zone, or tells the listener there is none. */
    private static String take(String responseId, AdShowListener listener) {
        String zoneId = loaded.remove(responseId);
        if (zoneId == null) {
            listener.onError(new TapsellPlusErrorModel("No ad loaded for response id " + responseId));
        } else {
            shown.add(zoneId);
        }
        return zoneId;
    }
}
