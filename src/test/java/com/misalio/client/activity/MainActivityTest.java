/*
 * Checks MainActivity's choice of start page: the given extra first, then the stored preference,
 * then the home page. It also checks how its WebView client handles login links. Each open builds
 * a fresh activity and reads the URL the shadow WebView last loaded.
 */
package com.misalio.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalio.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static WebView open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void loadsTheGivenThenTheStoredThenTheHomePageAndHandsLoginToLoginActivity() {
        assertEquals("http://shop.example/user_reg_app.php",
                shadowOf(open(new Intent().putExtra("myUrl", "http://shop.example/user_reg_app.php"))).getLastLoadedUrl());
        // No extra and nothing stored yet gives HOME_URL. This WebView is kept for the client
        // checks below.
        WebView home = open(new Intent());
        assertEquals("http://shop.example/", shadowOf(home).getLastLoadedUrl());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("myUrl", "http://shop.example/user_proc_app_re.php?do=logchk").commit();
        assertEquals("http://shop.example/user_proc_app_re.php?do=logchk", shadowOf(open(new Intent())).getLastLoadedUrl());

        // The WebView's context is the activity, whose started intents show what the client did.
        MainActivity main = (MainActivity) home.getContext();
        WebViewClient client = shadowOf(home).getWebViewClient();
        // A URL without "login" is left to the WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(home, "http://shop.example/goods.php?id=1"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(home, "http://shop.example/user.php?act=login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
