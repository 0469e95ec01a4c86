/*
 * Small static helpers UiHelper shares with other screens: key building, quiet cursor closing and
 * adding a view with LinearLayout params.
 */
package support;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import app.layout.LayoutHelper;

public final class Helpers {
    private Helpers() {
    }

    public static String append(String prefix, int value) {
        return prefix + value;
    }

    public static void closeCursor(Cursor cursor) {
        cursor.close();
    }

    public static void addWithSize(int width, int height, ViewGroup parent, View child) {
        LayoutHelper.addWithSize(width, height, parent, child);
    }

    public static void addWithLayoutParams(int width, int height, ViewGroup parent, View child) {
        LayoutHelper.addWithLayoutParams(width, height, parent, child);
    }
}
