/*
 * Tests LoginActivity against a MockWebServer set as the HTTP proxy, so requests meant for
 * shop.example reach it with the full URL in the request line. Each login test queues one JSON
 * answer, fills both fields, taps login and waits. It then checks the request, the saved
 * preferences, the toast and the activity started next. Other tests cover when the button is
 * enabled and the links that reopen MainActivity.
 */
package com.misalio.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.misalio.client.MisaLioApplication;
import com.misalio.client.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final MockWebServer server = new MockWebServer();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the activity is built, so its requests go through the mock server from the
        // first one.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void type(int field, String text) {
        ((TextView) login.findViewById(field)).setText(text);
    }

    private void tapLogin() throws Exception {
        type(R.id.etUserName, "misa");
        // The & checks that the password is sent percent-encoded, as %26.
        type(R.id.etPassword, "misa&123");
        login.findViewById(R.id.btnLogin).performClick();
        awaitAnswer(login);
    }

    private String logIn(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        tapLogin();
        // A request that never arrives within five seconds gives null, and the call on it fails
        // the test.
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestLine();
    }

    /** The answer comes on OkHttp's thread and is posted to the main looper. */
    static void awaitAnswer(LoginActivity login) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds. It stops once the activity
        // finishes or any toast shows, which are the two ways a reply ends.
        for (int i = 0; i < 100 && !login.isFinishing() && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the latest started intent, so each call goes one further back. That intent must be for
     * MainActivity.
     */
    private String nextShopUrl() {
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("myUrl");
    }

    @Test
    public void rightLoginSendsTheRegistrationIdStoresTheUserAndOpensTheShop() throws Exception {
        assertEquals("GET http://shop.example/user_proc_app.php?do=logchk&uname=misa&upass=misa%26123&RegistrationID="
                + MisaLioApplication.registrationId + "&LogFrom=Android HTTP/1.1", logIn("{\"kts_userid\":\"7\"}"));
        // The saved and passed page calls user_proc_app_re.php with the same name and password,
        // but without RegistrationID and LogFrom.
        String reUrl = "http://shop.example/user_proc_app_re.php?do=logchk&uname=misa&upass=misa%26123";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("7", preferences.getString("user_id", null));
        assertEquals(reUrl, preferences.getString("myUrl", null));
        assertEquals(reUrl, nextShopUrl());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongLoginShowsTheServersMessageAndStays() throws Exception {
        // A kts_userid of 0 is a refusal, and kts_username is the text shown.
        logIn("{\"kts_userid\":0,\"kts_username\":\"用户名或密码错误\"}");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedRequestShowsAnError() throws Exception {
        // With the server down the proxied request cannot connect, and the activity shows its
        // fixed error text.
        server.shutdown();
        tapLogin();
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginIsEnabledOnlyWhileBothFieldsHoldText() {
        View button = login.findViewById(R.id.btnLogin);
        // With only the password filled, the button stays disabled and a click sends nothing.
        type(R.id.etPassword, "misa123");
        assertFalse(button.isEnabled());
        button.performClick();
        assertEquals(0, server.getRequestCount());
        type(R.id.etUserName, "misa");
        assertTrue(button.isEnabled());
    }

    @Test
    public void backRegisterAndPasswordLinksOpenTheShop() {
        login.findViewById(R.id.btnBack).performClick();
        login.findViewById(R.id.tvRegister).performClick();
        login.findViewById(R.id.tvPasswordGetBack).performClick();
        // the last started comes first
        assertEquals("http://shop.example/user_getpass.php", nextShopUrl());
        assertEquals("http://shop.example/user_reg_app.php", nextShopUrl());
        // btnBack, started first, carries no myUrl, so MainActivity falls back to the stored or
        // home page.
        assertNull(nextShopUrl());
    }
}
