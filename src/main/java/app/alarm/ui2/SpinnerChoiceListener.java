/*
 * Modes 0 and 1 behave identically; only the default mode casts the callback to
 * FirstRunnableRunner, so it throws ClassCastException for any other Runnable. values and dialogs
 * are one-element arrays read and written at click time, so a dialog stored after this listener is
 * created is still the one dismissed.
 */
package app.alarm.ui2;

import android.view.View;

/**
 * Choice row click listener: stores the chosen label, dismisses the dialog if
 * there is one and runs the callback.
 */
public final class SpinnerChoiceListener implements View.OnClickListener {

    public final CharSequence[] labels;
    /**
     * Used only as an output slot: index 0 receives the chosen label's text, not an entry looked
     * up from values.
     */
    public final String[] values;
    public final Runnable callback;
    /**
     * Position of this row's label in labels; a value outside the array throws on click.
     */
    public final int index;
    public final DialogBuilder[] dialogs;
    public final int mode;

    public SpinnerChoiceListener(String[] values, CharSequence[] labels,
                                  int index, DialogBuilder[] dialogs, Runnable callback, int mode) { this.mode = mode; this.values = values; this.labels = labels; this.index = index; this.dialogs = dialogs; this.callback = callback; }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.mode) {
            case 0:
            {
                String sel = labels[index].toString();
                // The previous selection in values[0] is overwritten on every click, even when the
                // same row is chosen again.
                values[0] = sel;
                DialogBuilder dialog = dialogs[0];
                // dialogs[0] may still be null, for example when the row is used without a dialog,
                // so dismissal is skipped then.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The callback runs after the value is stored, so it reads the new selection.
                callback.run();
                break;
            }
            case 1:
            {
                String sel = labels[index].toString();
                values[0] = sel;
                DialogBuilder dialog = dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.run();
                break;
            }
            default:
            {
                String sel = labels[index].toString();
                values[0] = sel;
                DialogBuilder dialog = dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((FirstRunnableRunner) callback).run();
                break;
            }
        }
    }
}
