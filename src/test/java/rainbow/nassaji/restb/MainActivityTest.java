/*
 * Robolectric tests that drive MainActivity through launch, configuration, timed ads, billing and
 * the back dialog. They check only what the views, started intents and preferences show.
 * TapsellPlus and the billing helper answer by posting to the main looper, so nothing arrives
 * until idle runs queued work. idle also moves the looper clock, which is how the ad countdown is
 * timed. launch runs the queued work once and then empties the shared list of shown zones, so each
 * count starts after launch.
 */
package rainbow.nassaji.restb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import id.ionbit.ionalert.IonAlert;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.sdk.Tapsell;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import rainbow.nassaji.restb.util.IabResult;
import rainbow.nassaji.restb.util.Inventory;
import rainbow.nassaji.restb.util.Purchase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the very list TapsellPlus fills on each show, so it sees later ads; it is static, so
     * launch clears it.
     */
    private final List<String> shownAds = TapsellPlus.getShownZones();

    @Before
    public void fillAds() {
        // The no-fill set in TapsellPlus is static, so one test's empty zone would otherwise carry
        // into the next.
        TapsellPlus.setNoFill(G.banner_game_native, false);
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        // setup creates, starts and resumes the activity; idle(0) then delivers the posted ad and
        // billing answers at the current clock time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(0);
        shownAds.clear();
        return controller;
    }

    /** Launches with an ad interval of seven seconds. */
    private ActivityController<MainActivity> launchWithInterval() {
        // Without flag "first", key1 is ignored (see the interval test), so both extras are needed
        // for the seven-second interval.
        return launch(new Intent(app, MainActivity.class).putExtra("flag", "first").putExtra("key1", "7000"));
    }

    private static void idle(long millis) {
        // Runs every task due within the given time and leaves the clock that much later; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RelativeLayout content(MainActivity activity) {
        // This is the parent of the view with id 100, which the first test reads as the WebView;
        // its children hold the ad layout at index 1, the countdown text at 2 and the cancel view
        // at 3.
        return (RelativeLayout) activity.findViewById(100).getParent();
    }

    private static LinearLayout nativeAd(MainActivity activity) {
        return (LinearLayout) activity.adTapsellLayout.getChildAt(0);
    }

    @Test
    public void launchLoadsPageAndShowsNativeAdBelowHiddenCountdown() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        assertTrue(app instanceof AppLoader);
        // Tapsell keeps whatever key initialize was given, so this checks the key passed at
        // start-up.
        assertEquals("YOUR_TAPSELL_APP_KEY", Tapsell.getAppKey());
        assertEquals("file:///android_asset/www/index.html",
                shadowOf((android.webkit.WebView) activity.findViewById(100)).getLastLoadedUrl());
        RelativeLayout content = content(activity);
        // The later tests find the countdown and cancel view by index, so changing this order
        // breaks them.
        assertEquals(4, content.getChildCount());
        assertSame(activity.adTapsellLayout, content.getChildAt(1));
        assertEquals(View.GONE, content.getChildAt(2).getVisibility());
        assertEquals(View.GONE, content.getChildAt(3).getVisibility());
        LinearLayout ad = nativeAd(activity);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(LinearLayout.VERTICAL, ad.getOrientation());
        // showNativeAd writes the zone id into the title view, so this text proves the native zone
        // was requested and shown.
        assertEquals(G.banner_game_native, ((TextView) ad.findViewById(R.id.tapsell_nativead_title)).getText());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeUsesGameLayout() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        // The land qualifier makes resources resolve as landscape, where the native ad is expected
        // to lie horizontally.
        assertEquals(LinearLayout.HORIZONTAL, nativeAd(activity).getOrientation());
    }

    @Test
    public void noNativeAdFallsBackToStandardBanner() {
        // The native request now calls error instead of response.
        TapsellPlus.setNoFill(G.banner_game_native, true);
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        assertEquals(View.GONE, nativeAd(activity).getVisibility());
        // showStandardBannerAd adds a TextView holding the zone after the native holder at index
        // 0, so index 1 is the fallback banner.
        assertEquals(G.banner_game_standard, ((TextView) activity.adTapsellLayout.getChildAt(1)).getText());
    }

    @Test
    public void startsInBackgroundWhenAsked() {
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("cdvStartInBackground", true)).get();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void intervalComesFromFirstFlagOrDefaults() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)
                .putExtra("flag", "first").putExtra("key1", "7000.9")).get();
        assertEquals(7000, activity.interval);
        assertEquals("7000.9", app.getSharedPreferences(MainActivity.MY_PREFS_NAME, 0).getString("urlp1", null));
        // Text that is not a number falls back to the 300000 default.
        assertEquals(300000, launch(new Intent(app, MainActivity.class)
                .putExtra("flag", "first").putExtra("key1", "soon")).get().interval);
        // Without flag "first", key1 is ignored and the default holds.
        assertEquals(300000, launch(new Intent(app, MainActivity.class).putExtra("key1", "7000")).get().interval);
    }

    @Test
    public void countdownShowsButtonsThenInterstitialAndCancelPostpones() {
        MainActivity activity = launchWithInterval().get();
        TextView countdown = (TextView) content(activity).getChildAt(2);
        View cancel = content(activity).getChildAt(3);
        // At 0.5 s into the 7 s interval the countdown is still hidden.
        idle(500);
        assertEquals(View.GONE, countdown.getVisibility());
        idle(1000);
        // At 1.5 s it shows along with the cancel view; the pattern allows leading padding before
        // the 5.
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertTrue(countdown.getText().toString().matches(" *Ad :   5"));
        String loaded = activity.interstitialId;
        // At 7.5 s exactly one interstitial has been shown and the countdown is hidden again.
        idle(6000);
        assertEquals(1, shownAds.size());
        assertEquals(View.GONE, countdown.getVisibility());
        // A new id means another ad was requested after the show; TapsellPlus gives each request a
        // fresh id, and each id can be shown once.
        assertNotEquals(loaded, activity.interstitialId);
        idle(2000);
        // At 9.5 s the next cycle's cancel view is showing.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        idle(700);
        assertEquals(View.GONE, cancel.getVisibility());
        // Cancel at 9.5 s, no second ad by 15.7 s, one by 16.7 s: the next ad comes 6.2 to 7.2 s
        // after the click, about one full interval later.
        idle(5500);
        assertEquals(1, shownAds.size());
        idle(1000);
        assertEquals(2, shownAds.size());
    }

    @Test
    public void purchasePreferenceTurnsAdsOff() {
        // commit writes at once, so the preference is in place before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ads", "purchase").commit();
        ActivityController<MainActivity> controller = launchWithInterval();
        assertEquals(View.GONE, controller.get().adTapsellLayout.getVisibility());
        idle(10000);
        // There are two restart cycles because in the stop test the second restart shows an
        // app-open ad; here none may appear.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().restart().start().resume();
        idle(10000);
        // Twenty seconds and two restarts, against a 7 s interval, still show no ad.
        assertTrue(shownAds.isEmpty());
    }

    @Test
    public void purchasedSkuHidesAdsAndFailedQueryKeepsState() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        assertFalse(activity.mIsPremium);
        assertEquals(View.VISIBLE, activity.adTapsellLayout.getVisibility());
        // Response 6 is a failure, and the inventory is null, so the listener must not read the
        // inventory on failure.
        activity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "error"), null);
        assertFalse(activity.mIsPremium);
        assertEquals(View.VISIBLE, activity.adTapsellLayout.getVisibility());
        Inventory inventory = new Inventory();
        // Inventory keys purchases by sku, so a query for "sku_restb" now finds this one.
        inventory.addPurchase(new Purchase("sku_restb", "token"));
        activity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), inventory);
        assertTrue(activity.mIsPremium);
        assertEquals(View.GONE, activity.adTapsellLayout.getVisibility());
        // A later failed query does not reset premium.
        activity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "error"), null);
        assertTrue(activity.mIsPremium);
    }

    @Test
    public void stopHoldsAdsAndSecondRestartShowsAppOpenAd() {
        ActivityController<MainActivity> controller = launchWithInterval();
        controller.pause().stop();
        // While stopped, 10 s passes a 7 s interval without any ad.
        idle(10000);
        assertTrue(shownAds.isEmpty());
        controller.restart().start().resume();
        // The first restart shows nothing at once.
        assertTrue(shownAds.isEmpty());
        idle(4000);
        controller.pause().stop().restart().start().resume();
        // The second restart shows one ad during resume; an interstitial opens and closes inside
        // its show call, so it is counted already.
        assertEquals(1, shownAds.size());
        String shown = controller.get().interstitialId;
        idle(0);
        // Running the posted request loads a new id to replace the one just shown.
        assertNotEquals(shown, controller.get().interstitialId);
        idle(6000);
        assertEquals(1, shownAds.size());
        idle(1500);
        // The app-open ad comes at 14 s, there is still one at 20 s and two at 21.5 s, so the
        // interval restarts from that ad.
        assertEquals(2, shownAds.size());
    }

    @Test
    public void backDialogRatesInStoreOrWebAndGoesHome() {
        MainActivity activity = launchWithInterval().get();
        activity.onBackPressed();
        IonAlert dialog = (IonAlert) ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The first confirm sends an edit intent to the store package.
        assertEquals(Intent.ACTION_EDIT, store.getAction());
        assertEquals("com.farsitel.bazaar", store.getPackage());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/rainbow.nassaji.restb"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities makes startActivity throw ActivityNotFoundException for intents nothing
        // resolves; the store intent now fails, and only the registered browser resolves the web
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // So the second confirm is expected to fall back to the web page.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.onBackPressed();
        // button2 is cancel: it must go to the home page and show no further ad.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle(10000);
        assertTrue(shownAds.isEmpty());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(first.class.getName(), home.getComponent().getClassName());
        // Running first shows that it finishes itself and asks for MainActivity with flag "first".
        first first = Robolectric.buildActivity(first.class, home).setup().get();
        assertTrue(first.isFinishing());
        Intent reopen = shadowOf(first).getNextStartedActivity();
        assertEquals("first", reopen.getStringExtra("flag"));
        launch(reopen);
        // Reopened with flag "first" but no key1, the stored value becomes the 300000 default.
        assertEquals("300000", app.getSharedPreferences(MainActivity.MY_PREFS_NAME, 0).getString("urlp1", null));
    }
}
