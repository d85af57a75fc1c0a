// Stand-in for the com.makeapp utility library (served by no registry): a typed findViewById.
package com.makeapp.android.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
