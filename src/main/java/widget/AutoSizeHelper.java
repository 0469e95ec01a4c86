/*
 * Small static helpers: uniform text auto-sizing for a TextView (as TextViewCompat does it), and
 * the reading of one string column of a document or content uri (as DocumentFile does it).
 */
package widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

public final class AutoSizeHelper {
    private AutoSizeHelper() {
    }

    /**
     * Lets the text size run between minSize and maxSize in steps of granularity, all in the
     * given TypedValue unit.
     */
    public static void setUniformAutoSize(TextView textView, int minSize, int maxSize, int granularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, granularity, unit);
    }

    /** The column's string in the uri's first row, or null when the query fails or finds none. */
    public static String queryForString(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
