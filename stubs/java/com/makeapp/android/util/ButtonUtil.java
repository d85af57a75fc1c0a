// Stand-in for the com.makeapp utility library (served by no registry): finds a Button.
package com.makeapp.android.util;

import android.app.Activity;
import android.widget.Button;

public class ButtonUtil {
    public static Button findViewById(Activity activity, int id) {
        return (Button) activity.findViewById(id);
    }
}
