/*
 * Adds LoadingScreenFragment to a bare FragmentActivity and checks that its layout is shown with
 * the expected solid background colour.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenFragmentTest {
    @Test
    public void showsTheLoadingScreenLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingScreenFragment fragment = new LoadingScreenFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        // The commit runs asynchronously, so the main looper is idled before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The support library wraps the fragment's view in a frame of its own.
        View screen = ((ViewGroup) fragment.getView()).getChildAt(0);
        assertTrue(screen.isShown());
        // The expected opaque background colour, as an ARGB int.
        assertEquals(0xFF1B2A49, ((ColorDrawable) screen.getBackground()).getColor());
    }
}
