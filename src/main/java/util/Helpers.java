/*
 * Small static helpers of the startup dialogs: stepping an alarm id and making a LinearLayout.
 */
package util;

import android.content.Context;
import android.widget.LinearLayout;

import app.layout.LayoutHelper;

public final class Helpers {
    private Helpers() {
    }

    public static Integer add(Integer value, int step) {
        return LayoutHelper.add(value, step);
    }

    public static LinearLayout newLinearLayout(Context context, int orientation) {
        return LayoutHelper.newLinearLayout(context, orientation);
    }
}
