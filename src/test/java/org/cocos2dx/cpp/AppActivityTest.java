/*
 * Drives AppActivity under Robolectric through its static entry points: banners, design-to-screen
 * rect mapping, interstitial and popup dialogs, rewarded video, scheduled push notifications, URL
 * and share intents, vibration, the back key and immersive mode. Most statics act through posts to
 * the main looper from other threads, so tests wait with until instead of asserting at once. The
 * helpers until and contentViews are shared with the other test classes in this package.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** Idles the main looper until the condition holds: the static calls post from a thread. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds; the
        // condition is then asserted, so a timeout fails the test instead of hanging it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The views of the given type that the activity added to its content. */
    static <T extends View> List<T> contentViews(AppActivity activity, Class<T> type) {
        // Only direct children of the content frame, in the order they were added, so the indexes
        // used in the tests follow the activity's add order.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<T> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) views.add(type.cast(content.getChildAt(i)));
        }
        return views;
    }

    @Before
    public void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Launch hides the banners from threads of its own; wait for those posts, so that none
        // lands in the middle of a test.
        List<AdView> banners = contentViews(activity, AdView.class);
        // Index 0 is the footer AdView and index 1 the header, as bannersShowAndHide uses them.
        until(() -> banners.get(0).getVisibility() == View.INVISIBLE
                && banners.get(1).getVisibility() == View.INVISIBLE);
    }

    /** An Adfurikun layout shows its placeholder while it rotates ads. */
    private static boolean rotating(AdfurikunLayout layout) {
        return layout.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launchSetsUpHiddenBannersAndContext() {
        // getContext returns the very activity instance that was launched.
        assertSame(activity, AppActivity.getContext());
        assertEquals(2, contentViews(activity, AdView.class).size());
        assertEquals(View.INVISIBLE,
                contentViews(activity, AdfurikunLayout.class).get(0).getVisibility());
        // Launch creates a share directory under the app's files dir.
        assertTrue(new File(activity.getFilesDir(), "share").isDirectory());
        // The rewarded video counts as loaded right after launch.
        assertTrue(AppActivity.isLoadedRewardedVideoAd());
    }

    @Test
    public void bannersShowAndHide() throws InterruptedException {
        AdView footer = contentViews(activity, AdView.class).get(0);
        AdView header = contentViews(activity, AdView.class).get(1);
        AdfurikunLayout headerAd = contentViews(activity, AdfurikunLayout.class).get(0);
        AppActivity.showFooterBanner();
        until(() -> footer.getVisibility() == View.VISIBLE);
        AppActivity.hideFooterBanner();
        until(() -> footer.getVisibility() == View.INVISIBLE);
        AppActivity.showHeaderBanner();
        AppActivity.showHeaderAdBanner();
        until(() -> header.getVisibility() == View.VISIBLE
                && headerAd.getVisibility() == View.VISIBLE && rotating(headerAd));
        // hideHeaderBanner alone hides both the header AdView and the Adfurikun header, and stops
        // its rotation.
        AppActivity.hideHeaderBanner();
        until(() -> header.getVisibility() == View.INVISIBLE
                && headerAd.getVisibility() == View.INVISIBLE && !rotating(headerAd));

        // Both banners become visible only after a delay: idleFor advances the main looper's clock
        // one second so that delayed posts run, and until then waits for the rest.
        AppActivity.createView(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        until(() -> footer.getVisibility() == View.VISIBLE && header.getVisibility() == View.VISIBLE);
    }

    @Test
    public void designRectMapsToScreenPixels() {
        // Fixing the decor size makes the mapping reproducible: on a 750 by 1136 window the rect
        // (320, 590, 450, 270) maps to x 150 and y -455, while width and height come back
        // unchanged.
        activity.getWindow().getDecorView().layout(0, 0, 750, 1136);
        float[] rect = AppActivity.getCGRectArray(320, 590, 450, 270);
        assertEquals(150, rect[0], 0.01);
        assertEquals(-455, rect[1], 0.01);
        assertEquals(450, rect[2], 0.01);
        assertEquals(270, rect[3], 0.01);
    }

    @Test
    public void interstitialShowsAndReloadsOnClose() throws InterruptedException {
        AppActivity.showIntersAd();
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // After the first interstitial is dismissed, the next call must show a new dialog, not the
        // old one.
        AppActivity.showIntersAd();
        until(() -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adfurikunPopupCloseFinalizesIt() {
        AppActivity.showAdfurikunPopup();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("おすすめ", shadowOf(popup).getTitle().toString());
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After the popup is closed and the looper idled, another call opens no new dialog: the
        // latest dialog is still the closed popup.
        AppActivity.showAdfurikunPopup();
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardedVideoPlaysToReward() throws InterruptedException {
        AppActivity.showRewardedVideoAd();
        // Passes only once the ad reports that playback finished.
        until(AppActivity::isFinishRewardedVideoAd);
    }

    @Test
    public void pushPostsNotificationAndDeletePushCancels() {
        long now = System.currentTimeMillis();
        // Message, then 10, then notification id 7; the alarm is expected about a day (86400000
        // ms) from now, within a minute.
        AppActivity.push("Come back!", 10, 7);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(now + 86400000L, scheduled.get(0).getTriggerAtMs(), 60000);

        // Firing the alarm delivers its broadcast to LocalNotificationReceiver, which posts the
        // message under id 7.
        shadowOf(alarms).fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Come back!", shadowOf(shadowOf(notifications).getNotification(7))
                .getContentText().toString());

        // deletePush with the same id leaves no scheduled alarm.
        AppActivity.deletePush(7);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void jumpUrlOpensTheUrl() {
        AppActivity.jumpUrl("https://example.com/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/page", started.getDataString());
    }

    @Test
    public void tweetSharesTextElseOpensWebIntent() {
        AppActivity.openTweetDialog("score 10");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("score 10", share.getStringExtra(Intent.EXTRA_TEXT));

        // Only a browser is installed: nothing handles the share.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent that nothing resolves fails, so the share
        // fails and openTweetDialog falls back to a web VIEW intent that carries the text in its
        // text query parameter.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.openTweetDialog("score 11");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getData().getQueryParameter("text").startsWith("score 11"));
    }

    @Test
    public void vibrationVibrates() {
        AppActivity.vibration(1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void backKeyIsRecordedAndDoesNotFinish() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The flag follows the last key event: a back key, down or up, sets it, and any other key
        // clears it.
        assertTrue(AppActivity.isBackKeySelected());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertFalse(AppActivity.isBackKeySelected());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppActivity.isBackKeySelected());
        activity.onBackPressed();
        // Back does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void navigationBarIsHiddenAtLaunchAndResume() {
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Clearing the flags and cycling pause and resume shows that resume sets the hidden
        // navigation again.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
