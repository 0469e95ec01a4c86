/*
 * Dismiss listener that performs and clears the fragment's pending popup, lets go of the dialog it
 * was built for, and resets the indicator's rotation.
 */
package app.specifiedday;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissCleanup implements DialogInterface.OnDismissListener {
    public final Dialog dialog;
    public final SpecifiedDayFragment fragment;

    public DismissCleanup(SpecifiedDayFragment fragment, Dialog dialog) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        int r = SpecifiedDayFragment.DEFAULT_INDEX;
        SpecifiedDayFragment frag = fragment;
        if (frag.popup != null) {
            frag.popup.perform();
            frag.popup = null;
        }
        // The field is cleared only while it still points at this listener's dialog, so a newer
        // dialog opened since then stays in place.
        if (frag.dialog == dialog)
            frag.dialog = null;
        if (frag.indicator != null)
            frag.indicator.setRotation(0.0F);
    }
}
