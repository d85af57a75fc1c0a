/*
 * Tests the launcher screen GuideActivity on a first and a later run, told apart by the "newer"
 * flag in the default preferences. With no flag it shows a four-page pager whose dot row marks the
 * current page, and btnStart sets the flag false, starts MainActivity and finishes. With the flag
 * false it hides rl_newer and moves on to MainActivity at once.
 */
package com.misalio.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.misalio.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Also checks that the manifest's launcher intent targets GuideActivity, so the tests follow
     * what a real launch starts.
     */
    private GuideActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private static void assertOpensMainAndCloses(GuideActivity guide) {
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Gives the drawable resource the dot's background was inflated from, which is how a focused
     * dot is told from a normal one.
     */
    private static int dot(LinearLayout dots, int position) {
        return shadowOf(dots.getChildAt(position).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsFourPagesWithDotsAndStartsTheApp() {
        GuideActivity guide = launch();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_newer).getVisibility());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        LinearLayout dots = guide.findViewById(R.id.ll_dots);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.dot_yellow_focused, dot(dots, 0));

        pager.setCurrentItem(3);
        // Runs the page-change work queued on the main looper before the dots are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.dot_yellow_normal, dot(dots, 0));
        assertEquals(R.drawable.dot_yellow_focused, dot(dots, 3));

        guide.findViewById(R.id.btnStart).performClick();
        // With true as the default, only a stored false passes.
        assertFalse(preferences.getBoolean("newer", true));
        assertOpensMainAndCloses(guide);
    }

    @Test
    public void laterRunOpensMainAtOnce() {
        // commit writes at once, so the flag is in place before the activity reads it.
        preferences.edit().putBoolean("newer", false).commit();
        GuideActivity guide = launch();
        assertEquals(View.GONE, guide.findViewById(R.id.rl_newer).getVisibility());
        assertOpensMainAndCloses(guide);
    }
}
