/*
 * Click listener that dismisses the fragment's open dialog, performs its pending popup, resets the
 * indicator's rotation, and then runs the supplied callback.
 */
package app.specifiedday;

import android.view.View;

public final class DialogDismissClick implements View.OnClickListener {
    public final Runnable callback;
    public final SpecifiedDayFragment fragment;

    public DialogDismissClick(SpecifiedDayFragment fragment, Runnable callback) {
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int r = SpecifiedDayFragment.DEFAULT_INDEX;
        SpecifiedDayFragment frag = fragment;
        if (frag.dialog != null) {
            frag.dialog.dismiss();
            // Each field is nulled after use, so a repeated click finds nothing left to act on.
            frag.dialog = null;
        }
        if (frag.popup != null) {
            frag.popup.perform();
            frag.popup = null;
        }
        if (frag.indicator != null)
            frag.indicator.setRotation(0.0F);
        // The callback runs last, after the fragment has let go of its dialog and popup.
        callback.run();
    }
}
