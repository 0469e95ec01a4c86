/*
 * Cleans up the fragment state tied to a dialog when that dialog closes. It cancels and drops any
 * running animation, clears currentDialog only when it still refers to this dialog, and resets the
 * menu indicator's rotation to zero.
 */
package app.alarm.settings;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final Dialog dialog;

    public final SpecifiedDayFragment fragment;

    public DialogDismissListener(SpecifiedDayFragment fragment, Dialog dialog) {

        this.dialog = dialog;

        this.fragment = fragment;

    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        int unused = SpecifiedDayFragment.DEFAULT_INDEX;

        if (this.fragment.animation != null) {

            this.fragment.animation.cancel();

            this.fragment.animation = null;

        }

        // The identity check stops a late dismissal of an older dialog from clearing a newer
        // dialog that has since been stored.
        if (this.fragment.currentDialog == this.dialog) {

            this.fragment.currentDialog = null;

        }

        if (this.fragment.menuIndicator != null) {

            this.fragment.menuIndicator.setRotation(0.0f);

        }

    }

}
