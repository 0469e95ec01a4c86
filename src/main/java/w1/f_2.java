/*
 * The shrinker merged two things into this class. The instance part reads and writes one float
 * property of a view (the material button's text size in MaterialButtonAdapter). The static part
 * holds helpers the program calls: N sets uniform text auto-sizing, J reads one string column of
 * a document uri, j closes a cursor quietly.
 */
package w1;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import widget.AutoSizeHelper;
import x2.y_2;

public abstract class f_2 {
    public abstract void T(y_2 view, float value);

    public abstract float x(y_2 view);

    public static void N(TextView textView, int minSize, int maxSize, int granularity, int unit) {
        AutoSizeHelper.setUniformAutoSize(textView, minSize, maxSize, granularity, unit);
    }

    public static String J(Context context, Uri uri, String column) {
        return AutoSizeHelper.queryForString(context, uri, column);
    }

    public static void j(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }
}
