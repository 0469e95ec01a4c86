/*
 * Handles a tap on one option in a selection list, in two forms. Modes 0 and 1 take the tapped
 * entry text and store it, and its value times 60, in shared one-element arrays. They then close
 * the dialog and run the callback. The form built with a SpecifiedDayFragment uses mode 2. It
 * stores the tapped label and redraws four rows so that only the tapped one shows as selected.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.specifiedday.SpecifiedDayFragment;

/**
 * 옵션 선택 리스너
 */
public final class SelectionClickListener2 implements View.OnClickListener {
    public final String[] values;
    public final int index;
    public final Object callback;
    public final Object options;
    public final String[] labels;
    public final int mode;
    public final Object dialogs;
    public SelectionClickListener2(SpecifiedDayFragment fragment, String[] values, String[] labels, int index, Activity activity, DialogTheme theme, LinearLayout[] layouts) {
        // This constructor always sets mode 2 and reuses the Object fields: options holds the
        // Activity, dialogs the theme and callback the row layouts. The fragment is not kept.
        mode = 2;
        this.values = values;
        this.labels = labels;
        this.index = index;
        this.options = activity;
        this.dialogs = theme;
        this.callback = layouts;
    }
    public SelectionClickListener2(String[] values, CharSequence[] entries, int index, String[] labels, DialogBuilder[] dialogs, Runnable callback, int mode) {
        this.mode = mode;
        this.values = values;
        this.options = entries;
        this.index = index;
        this.labels = labels;
        this.dialogs = dialogs;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Example: entry "10" stores "10" in values and "600" in labels.
                values[0] = ((CharSequence[]) options)[index].toString();
                int nValue = Integer.parseInt(values[0]) * 60;
                labels[0] = String.valueOf(nValue);
                // dialogs[0] may be null when no dialog is open; the callback still runs.
                DialogBuilder dialog = ((DialogBuilder[]) dialogs)[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Runnable)callback).run();
                break;
            case 1:
                values[0] = ((CharSequence[]) options)[index].toString();
                int nextValue = Integer.parseInt(values[0]) * 60;
                labels[0] = String.valueOf(nextValue);
                DialogBuilder dialog2 = ((DialogBuilder[]) dialogs)[0];
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                ((Runnable) callback).run();
                break;
            default:
                Activity activity = (Activity) options;
                DialogTheme theme = (DialogTheme) dialogs;
                LinearLayout[] layouts = (LinearLayout[]) callback;

                // Rows are matched by label text, so any row whose label equals the tapped one
                // shows as selected.
                String selectedTitle = labels[index];
                values[0] = selectedTitle;

                // The row count is fixed at four, so labels and layouts need at least four items
                // each.
                for (int i = 0; i < 4; i++) {
                    boolean selected = labels[i].equals(selectedTitle);
                    LinearLayout item = layouts[i];

                    item.setBackground(UiHelper.createPressableBackground(activity, theme, selected));

                    // Any child at index 1, such as the checkbox added by an earlier tap, is
                    // removed first. This keeps one checkbox per row however often the rows are
                    // redrawn.
                    if (item.getChildCount() > 1) {
                        item.removeViewAt(1);
                    }

                    View cb = UiHelper.createCheckBoxView(activity, theme, selected);
                    // The checkbox is a 20 dp square, converted to pixels for this screen.
                    LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(
                            UiHelper.dpToPixels(activity, 20),
                            UiHelper.dpToPixels(activity, 20)
                    );
                    item.addView(cb, cbLp);
                }
                break;
        }
    }
}
