/*
 * Runs once at process start: turns on push SDK debug mode, initializes the SDK, then reads the
 * push registration id into the static registrationId and saves it in preferences under
 * REGISTRATION_ID. LoginActivity reads that static field, and fetches and saves it again whenever
 * it is invalid.
 */
package com.misalio.client;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.makeapp.android.util.PreferencesUtil;

public class MisaLioApplication extends Application {
    public static final String JPUSH_PERSONAL_MESSAGE = "com.misalio.client.personal";
    public static final String JPUSH_ALL_MESSAGE = "com.misalio.client.all";

    public static final String REGISTRATION_ID = "registrationId";
    public static String registrationId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.e("MisaLioApplication", "registrationId----->" + registrationId);

        PreferencesUtil.put(getApplicationContext(), REGISTRATION_ID, registrationId);
    }
}
