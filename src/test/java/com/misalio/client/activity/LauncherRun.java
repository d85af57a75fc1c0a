/*
 * Walks the app step by step: the guide's last page and start button, the shop page, its login
 * link and the login form. Each step takes the intent the previous activity started and opens it
 * with follow. The run ends by opening whatever a successful login starts, or by printing the
 * toast of a refusal.
 */
package com.misalio.client.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.misalio.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Not a test: the README's run of the app from its launcher to a login with -Duname and -Dupass. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    /**
     * Loads the class named in the intent and runs create, start and resume on it, so any started
     * intent can be followed without naming its class here.
     */
    private static Activity follow(Intent intent) throws ClassNotFoundException {
        System.out.println("opens " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity guide = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btnStart).performClick();
        Activity main = follow(shadowOf(guide).getNextStartedActivity());
        WebView webView = main.findViewById(R.id.webView);
        // Calls the client by hand, as MainActivityTest does, since the shadow WebView records
        // loads without navigating. The login URL makes MainActivity start LoginActivity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://shop.example/user.php?act=login");
        LoginActivity login = (LoginActivity) follow(shadowOf(main).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.etUserName)).setText(System.getProperty("uname"));
        ((TextView) login.findViewById(R.id.etPassword)).setText(System.getProperty("upass"));
        login.findViewById(R.id.btnLogin).performClick();
        LoginActivityTest.awaitAnswer(login);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Nothing started means the login was refused and its reason shown as a toast.
        if (next == null) {
            System.out.println("refused: " + ShadowToast.getTextOfLatestToast());
        } else {
            follow(next);
        }
    }
}
