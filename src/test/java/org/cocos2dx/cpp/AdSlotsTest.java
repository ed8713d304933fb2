/*
 * Checks the ad slots AppActivity builds over the game, and how the static showPanelView and
 * hidePanelView calls toggle them. The device qualifiers choose the layout: a default phone gets
 * nine native ad views plus one Adfurikun layout, a Japanese phone one more Adfurikun panel, and a
 * Japanese tablet Adfurikun panels only. Each case resets the activity's static creation flag
 * first, and waits with AppActivityTest.until because the static calls reach the views through
 * posts to the main thread.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.contentViews;
import static org.cocos2dx.cpp.AppActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.cocos2dx.jamms.noel.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    /** The slots are created once per class loader; each case here starts with none made. */
    @Before
    public void unsetCreated() throws ReflectiveOperationException {
        // The field is static, so setBoolean takes null as its object.
        Field created = AppActivity.class.getDeclaredField("_isCreate");
        created.setAccessible(true);
        created.setBoolean(null, false);
    }

    private AppActivity focusedActivity() {
        // Built through setup and then given window focus; the slot counts below are read after
        // that.
        return Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void phoneFillsNativeAdSlots() throws InterruptedException {
        AppActivity activity = focusedActivity();
        List<UnifiedNativeAdView> slots = contentViews(activity, UnifiedNativeAdView.class);
        assertEquals(9, slots.size());
        // The same design rect mapped through getCGRectArray gives the place where the first slot
        // must sit.
        float[] rect = AppActivity.getCGRectArray(320f, 590f, 640f, 480f);
        UnifiedNativeAdView first = slots.get(0);
        assertEquals(rect[0], first.getTranslationX(), 0.01);
        assertEquals(rect[1], first.getTranslationY(), 0.01);
        assertEquals(0.703125f, first.getScaleX(), 0.0001);
        assertEquals("Native ad", ((TextView) first.findViewById(R.id.ad_headline)).getText());
        assertEquals("Install", ((Button) first.findViewById(R.id.ad_call_to_action)).getText());
        // All nine slots start hidden until showPanelView names them.
        for (View slot : slots) {
            assertEquals(View.INVISIBLE, slot.getVisibility());
        }
        // A phone in the default locale gets just the one Adfurikun layout, the header banner.
        assertEquals(1, contentViews(activity, AdfurikunLayout.class).size());

        // Two calls in a row, before the main thread runs either: each keeps its own slot.
        AppActivity.showPanelView(7);
        AppActivity.showPanelView(8);
        until(() -> slots.get(7).getVisibility() == View.VISIBLE
                && slots.get(8).getVisibility() == View.VISIBLE);
        AppActivity.hidePanelView(7);
        AppActivity.hidePanelView(8);
        until(() -> slots.get(7).getVisibility() == View.INVISIBLE
                && slots.get(8).getVisibility() == View.INVISIBLE);
    }

    @Test
    @Config(qualifiers = "ja")
    public void japanesePhoneAddsPanelNine() throws InterruptedException {
        // Index 1, since index 0 is the header banner.
        AdfurikunLayout panel9 = contentViews(focusedActivity(), AdfurikunLayout.class).get(1);
        AppActivity.showPanelView(9);
        until(() -> panel9.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "ja-sw600dp")
    public void japaneseTabletFillsAdfurikunPanels() throws InterruptedException {
        AppActivity activity = focusedActivity();
        // On a tablet no native ad views are built.
        assertEquals(0, contentViews(activity, UnifiedNativeAdView.class).size());
        // The first Adfurikun layout is the header banner; panels 0-9 follow it.
        List<AdfurikunLayout> panels = contentViews(activity, AdfurikunLayout.class);
        assertEquals(11, panels.size());
        // Panel n sits at index n + 1, behind the header banner.
        AdfurikunLayout panel2 = panels.get(3);
        AdfurikunLayout panel3 = panels.get(4);
        assertEquals(View.INVISIBLE, panel3.getVisibility());
        AppActivity.showPanelView(2);
        AppActivity.showPanelView(3);
        until(() -> panel2.getVisibility() == View.VISIBLE && panel3.getVisibility() == View.VISIBLE);
        AppActivity.hidePanelView(2);
        AppActivity.hidePanelView(3);
        until(() -> panel2.getVisibility() == View.INVISIBLE
                && panel3.getVisibility() == View.INVISIBLE);

        // With the default locale switched away from Japanese, showPanelView leaves panel 3
        // hidden, so the locale is read at each call and not only at launch.
        Locale.setDefault(Locale.US);
        AppActivity.showPanelView(3);
        // A fixed sleep and then one idle, rather than until, since the test expects nothing to
        // change; the sleep gives the posting thread time to post.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, panel3.getVisibility());
    }
}
