package app.alarm.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.specifiedday.SpecifiedDayFragment;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

/**
 * OK of the rename dialog of a specified-day list: stores the typed name under "keyspname" and the
 * list's index (an empty name removes it, so the default name shows again), then refreshes the
 * tab labels when the list sits in the tab screen. The kind is the merged action's case; the
 * rename dialog uses 6.
 */
public final class TextInputAction implements Runnable {
    public final SpecifiedDayFragment fragment;
    public final EditText input;
    public final int index;
    public final int kind;

    public TextInputAction(SpecifiedDayFragment fragment, EditText input, int index, int kind) {
        this.fragment = fragment;
        this.input = input;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String name = input.getText().toString();
        fragment.editor = fragment.prefs.edit();
        if ("".equals(name)) {
            fragment.editor.remove("keyspname" + index);
        } else {
            fragment.editor.putString("keyspname" + index, name);
        }
        fragment.editor.commit();
        Activity activity = fragment.getActivity();
        if (activity instanceof SpecifiedDayforHoneycombTab) {
            SpecifiedDayforHoneycombTab tab = (SpecifiedDayforHoneycombTab) activity;
            if (tab.tabViews != null) {
                CharSequence[] names = tab.getVisibleTabNames();
                for (int n = 0; n < tab.tabViews.length && n < names.length; n++) {
                    TextView label = tab.tabViews[n];
                    label.setText(names[n]);
                }
            }
        }
    }
}
