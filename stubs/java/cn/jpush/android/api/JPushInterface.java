// Stand-in for JPush's Android SDK (not served; its push servers can't be had here):
// init gives this install a registration id once and keeps it, and push itself does nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFERENCES = "jpush";
    private static final String REGISTRATION_ID = "registrationId";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            // Made on the device at once here. JPush gets the id from its servers, so there it
            // starts empty.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, id).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }
}
