/*
 * Bare activity that only overrides the persistable-state onCreate variant and passes both bundles
 * straight to the superclass.
 */
package com.misalio.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

public class ExceptionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
