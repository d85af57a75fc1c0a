/*
 * Checks two effects of the application's start under Robolectric. A push registration id is saved
 * in the default preferences and matches the static MisaLioApplication.registrationId.
 * ExceptionActivity is declared in the manifest and stays open after setup.
 */
package com.misalio.client;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.misalio.client.activity.ExceptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MisaLioApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresThePushRegistrationId() {
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString(MisaLioApplication.REGISTRATION_ID, "");
        // The empty default makes a missing key fail this check too.
        assertFalse(stored.isEmpty());
        assertEquals(stored, MisaLioApplication.registrationId);
    }

    @Test
    public void exceptionActivityIsRegisteredAndOpens() {
        Intent intent = new Intent(app, ExceptionActivity.class);
        // resolveActivity gives null when no manifest entry matches the intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        assertFalse(Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get().isFinishing());
    }
}
