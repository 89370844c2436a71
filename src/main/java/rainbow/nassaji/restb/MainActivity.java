/*
 * Hosts the Cordova web app and monetizes it with in-app billing and Tapsell ads. onCreate starts
 * an asynchronous billing setup, whose inventory query hides the ad container when a purchase
 * token exists. It then reads the ad interval from the launch intent and starts a repeating
 * CountDownTimer that shows an interstitial each period. It also moves the web view into a new
 * RelativeLayout with an ad container and two countdown buttons, and requests a native banner with
 * a standard-banner fallback. The callbacks, the lifecycle methods and onBackPressed share
 * interstitialId, flagskip and countDownTimer. countDownTimer stays null when the "ads" preference
 * marks a purchase, which is why every use of it is guarded.
 */
package rainbow.nassaji.restb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import id.ionbit.ionalert.IonAlert;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;

import rainbow.nassaji.restb.util.IabHelper;
import rainbow.nassaji.restb.util.IabResult;
import rainbow.nassaji.restb.util.Inventory;
import rainbow.nassaji.restb.util.Purchase;

public class MainActivity extends CordovaActivity {
    /**
     * Preferences file where onCreate saves the interval string from the launching intent under
     * "urlp1".
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Value of the default preference "ads". If it contains "purchase", the timer and the app-open
     * ads are disabled.
     */
    String nameiso = null;
    AdHolder nativeAdHolder;
    FrameLayout adTapsellLayout;
    Context mContext;
    /**
     * When 1, the next onRestart skips the app-open ad once and resets it to 0. It is set at the
     * end of onCreate and after each timed interstitial.
     */
    int flagskip = 0;
    Purchase p;
    IabHelper mHelper;
    boolean mIsPremium = false;
    /**
     * Response id of the latest interstitial or app-open load, read by start_ad and
     * start_ad_appopen; null until a request answers.
     */
    String interstitialId = null;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds between timed interstitials; 300000 is five minutes.
     */
    long interval = 300000;
    String launchFlag = null;
    String url_interval = null;

    /**
     * Checks for a purchase token before checking result.isFailure. A null inventory or a missing
     * purchase throws NullPointerException, which the catch absorbs, and the ad container then
     * stays visible.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            try {
                p = inventory.getPurchase("sku_restb");
                if (p.getToken() != null) {
                    adTapsellLayout.setVisibility(View.GONE);

                }
            } catch (NullPointerException ex) {

            }
            Log.d(TAG, "Query inventory finished.");
            // On failure mIsPremium keeps its previous value, false at first.
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            // Within this class the flag only feeds the log line. Hiding the ad container depends
            // on the token check above.
            mIsPremium = inventory.hasPurchase("sku_restb");
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        try {
            // Setup is asynchronous, and the inventory query is issued from its callback. Any
            // exception while creating the helper or starting setup is swallowed, so no query runs
            // in that case.
            mHelper = new IabHelper(this, "YOUR_BAZAAR_RSA_PUBLIC_KEY");
            Log.d(TAG, "Starting setup.");
            mHelper.startSetup(new
                                       IabHelper.OnIabSetupFinishedListener() {
                                           public void onIabSetupFinished(IabResult result) {
                                               Log.d(TAG, "Setup finished.");
                                               if (!result.isSuccess()) {
                                                   Log.d(TAG, "Problem setting up In-app Billing: " + result);
                                               }
                                               // The query runs even when setup failed, so the
                                               // listener above must cope with a failed result and
                                               // a null inventory.
                                               mHelper.queryInventoryAsync(mGotInventoryListener);
                                           }
                                       });
        } catch (Exception ex) {
        }
        // With no extras the bundle is null, and getString throws inside the try; url_interval
        // then stays null.
        Bundle bundle = getIntent().getExtras();
        try {
            launchFlag = bundle.getString("flag", "22");
            // Only a launch flagged "first" carries an interval. It defaults to "300000" and is
            // persisted to MY_PREFS_NAME.
            if (launchFlag.equals("first")) {
                url_interval = bundle.getString("key1", "300000");
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("urlp1", url_interval);
                editor.apply();
            }
        } catch (Exception x) {
        }
        try {
            // Parsing through double accepts forms such as "1.5e5", and the cast truncates:
            // "90000.9" gives 90000 ms. A null string or a non-number throws, and the interval
            // falls back to 300000.
            interval = (long) Double.parseDouble(url_interval);
        } catch (Exception v) {
            interval = 300000;
        }
        // Both buttons start hidden, and only onTick makes them visible, so countDownTimer is
        // always set by the time the skip button can be clicked.
        final Button countdownButton = new Button(this);
        countdownButton.setVisibility(View.GONE);
        final Button skipAdButton = new Button(this);
        skipAdButton.setVisibility(View.GONE);
        // Restarting postpones the pending ad by a full interval rather than skipping just one
        // showing.
        skipAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countDownTimer.cancel();
                countDownTimer.start();
                skipAdButton.setVisibility(View.GONE);
                countdownButton.setVisibility(View.GONE);
            }
        });
        int orientation = getResources().getConfiguration().orientation;
        mContext = this;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The default "YourName" lacks "purchase", so ads are on unless the preference says
        // otherwise.
        nameiso = sharedPref.getString("ads", "YourName");
        // loadUrl sets up Cordova's appView, which the following lines read.
        super.loadUrl(launchUrl);
        adTapsellLayout = new FrameLayout(appView.getContext());
        if (!nameiso.contains("purchase")) {
            // The timer ticks once a second and restarts itself in onFinish, so an interstitial
            // fires every interval while the activity is in the foreground.
            countDownTimer = new CountDownTimer(interval, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division: 5999 ms left gives 5, so the buttons appear once fewer
                    // than 6 seconds remain.
                    long seconds = (millisUntilFinished / 1000);
                    // show the countdown for the last five seconds before the ad
                    if (seconds <= 5) {
                        countdownButton.setVisibility(View.VISIBLE);
                        countdownButton.setText("        " + "Ad" + " :   " + String.valueOf(seconds));
                        skipAdButton.setVisibility(View.VISIBLE);
                        skipAdButton.setText("        " + "\u0631\u062f \u06a9\u0631\u062f\u0646 \u0622\u06af\u0647\u06cc" + "          " + String.valueOf(seconds));
                    }

                }

                public void onFinish() {
                    countdownButton.setVisibility(View.GONE);
                    skipAdButton.setVisibility(View.GONE);
                    // Shows the already loaded interstitial and requests the next one.
                    start_ad();
                    // Makes the next onRestart skip its app-open ad, so a return right after this
                    // ad does not immediately bring another.
                    flagskip = 1;
                    countDownTimer.start();
                }

            }.start();
        } else {
            // With a purchase recorded, no timer is created and the ad container is hidden.
            adTapsellLayout.setVisibility(View.GONE);
        }
        // Cordova's web view is assumed to be child 0 of its parent FrameLayout and a
        // SystemWebView. It is detached so it can be re-added inside the new RelativeLayout.
        FrameLayout parentLayout = (FrameLayout) appView.getView().getParent();
        final SystemWebView v = (SystemWebView) parentLayout.getChildAt(0);

        parentLayout.removeView(v);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.ABOVE, R.id.my_ads);

        v.setLayoutParams(relativeParams);

        // This white RelativeLayout holds the web view, the ad container and both buttons, and it
        // replaces the web view in the parent at the end of onCreate.
        RelativeLayout relativeLayout = new RelativeLayout(parentLayout.getContext());
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        relativeLayout.addView(v);
        adTapsellLayout.setBackgroundColor(Color.TRANSPARENT);
        // Landscape and portrait use different native ad layouts inside the same adTapsellLayout
        // container.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nativeAdHolder = TapsellPlus.createAdHolder(this, adTapsellLayout, R.layout.tapsell_game);
        } else {
            nativeAdHolder = TapsellPlus.createAdHolder(this, adTapsellLayout, R.layout.tapsell_portrait);
        }
        // A native ad is tried first, and only its error path requests a 320x50 standard banner
        // into the same container. Errors from the fallback are ignored, leaving the container
        // empty.
        TapsellPlus.requestNativeAd(this, G.banner_game_native, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                // The holder wraps adTapsellLayout, so the native ad renders inside that
                // container.
                TapsellPlus.showNativeAd(MainActivity.this, tapsellPlusAdModel.getResponseId(),
                        nativeAdHolder, new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                super.onError(tapsellPlusErrorModel);
                            }

                        });
            }

            @Override

            public void error(String s) {
                TapsellPlus.requestStandardBannerAd(MainActivity.this, G.banner_game_standard, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        TapsellPlus.showStandardBannerAd(MainActivity.this, tapsellPlusAdModel.getResponseId(),
                                adTapsellLayout, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                    }

                                });
                    }

                    @Override
                    public void error(String s) {
                    }

                });
            }

        });

        // Both interstitial requests write interstitialId, so whichever response arrives last
        // decides which ad start_ad and start_ad_appopen show.
        TapsellPlus.requestInterstitialAd(this, G.banner_inter, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                interstitialId = tapsellPlusAdModel.getResponseId();
            }

            @Override
            public void error(String s) {

            }

        });
        TapsellPlus.requestInterstitialAd(this, G.appopen, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                interstitialId = tapsellPlusAdModel.getResponseId();
            }

            @Override
            public void error(String s) {

            }

        });
        // The ad container sits top-center. Children added later draw over earlier ones, so it
        // lies over the web view, and the rule-less buttons sit at the top-left above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adTapsellLayout.setLayoutParams(params);
        relativeLayout.addView(adTapsellLayout);
        relativeLayout.setPadding(0, 0, 0, 0);
        relativeLayout.addView(countdownButton);
        relativeLayout.addView(skipAdButton);
        parentLayout.addView(relativeLayout);
        // Makes the first onRestart after creation skip the app-open ad.
        flagskip = 1;
    }

    /**
     * Shows the interstitial held in interstitialId. When it closes, a new app-open ad is
     * requested so interstitialId holds a fresh response.
     */
    public void start_ad_appopen() {
        TapsellPlus.showInterstitialAd(this, interstitialId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);


            }

            @Override

            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
                // The next app-open ad is loaded only after this one closes, and the answer
                // overwrites interstitialId, which start_ad also reads.
                TapsellPlus.requestInterstitialAd(MainActivity.this, G.appopen, new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        interstitialId = tapsellPlusAdModel.getResponseId();
                    }

                    @Override
                    public void error(String s) {

                    }

                });

            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
            }

        });

    }
    /**
     * Back never finishes the activity directly because super is not called. It opens a two-button
     * dialog instead; the button labels are left as they stand.
     */
    public void onBackPressed() {
        final IonAlert backDialog = new IonAlert(mContext, 2);
        backDialog.setTitleText("")
                .setConfirmText("\u0627\u0645\u062a\u06cc\u0627\u0632 \u0645\u06cc\u062f\u0645")
                .setCancelText("\u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc")
                .setConfirmClickListener(new IonAlert.ClickListener() {

                    @Override
                    public void onClick(IonAlert sDialog) {
                        sDialog.dismissWithAnimation();
                        try {
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setData(Uri.parse("bazaar://details?id=rainbow.nassaji.restb"));
                            // Restricting the intent to the store app's package makes
                            // startActivity throw when that app is absent. The catch then opens
                            // the same details page in a browser.
                            intent.setPackage("com.farsitel.bazaar");
                            startActivity(intent);
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/rainbow.nassaji.restb")));
                        }
                    }
                })
                .setCancelClickListener(new IonAlert.ClickListener() {
                    @Override
                    public void onClick(IonAlert sDialog) {
                        sDialog.dismissWithAnimation();
                        try {
                            // The timer is null when ads are disabled, and the catch covers that
                            // case. Cancelling first stops ads from firing while the next activity
                            // is shown.
                            countDownTimer.cancel();
                        } catch (NullPointerException ex) {

                        }
                        startActivity(new Intent(MainActivity.this, first.class));
                    }
                })
                .show();
    }

    /**
     * CountDownTimer.start restarts from the full interval, so every return to the foreground
     * resets the countdown.
     */
    protected void onResume() {
        super.onResume();
        try {
            countDownTimer.start();
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Example: after onCreate flagskip is 1, so the first return from the background skips the ad
     * and clears the flag; the next return shows an app-open ad.
     */
    protected void onRestart() {
        super.onRestart();
        try {
            countDownTimer.start();
        } catch (NullPointerException ex) {
        }
        // nameiso is read only in onCreate, so a change to the "ads" preference takes effect when
        // the activity is next created.
        if (!nameiso.contains("purchase")) {
            if (flagskip == 0) {
                start_ad_appopen();

            } else {
                flagskip = 0;
            }
        }
    }

    /**
     * Cancelling here keeps timed interstitials from firing while the activity is not visible;
     * onResume starts the timer again.
     */
    protected void onStop() {
        super.onStop();
        try {
            countDownTimer.cancel();
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Cancelling stops pending timer callbacks that would otherwise keep running against a
     * destroyed activity.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            countDownTimer.cancel();
        } catch (NullPointerException ex) {
        }
    }


    /**
     * Shows the interstitial from interstitialId, then requests the next one right away. The ad
     * shown is the one that was already loaded, not this new request.
     */
    public void start_ad() {
        TapsellPlus.showInterstitialAd(this, interstitialId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);


            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
            }

        });
        // This answer overwrites interstitialId, including an id stored by the app-open request.
        TapsellPlus.requestInterstitialAd(this, G.banner_inter, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                interstitialId = tapsellPlusAdModel.getResponseId();
            }

            @Override
            public void error(String s) {
            }

        });
    }

}
