package jp.cytanex.SmartAlarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/* View lookups the screen tests share. */
final class TestViews {

    private TestViews() {
    }

    /** The first view of cls in view's tree (depth first) whose text is text; any text when text is null. */
    static <T extends View> T find(View view, Class<T> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
