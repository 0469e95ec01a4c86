/*
 * Closes a dialog and then opens the fragment's region import dialog for a holiday region picked
 * by an int. The dismiss runs before the import dialog is requested in every branch.
 */
package app.alarm.settings;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.Region2;

public final class RegionSelectRunnable implements Runnable {
    public final int region;

    public final AlertDialogBuilder dialog;

    public final SpecifiedDayFragment fragment;

    public RegionSelectRunnable(SpecifiedDayFragment fragment, AlertDialogBuilder dialog, int region) {
        this.region = region;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (region) {
            case 0:
                dialog.dismiss();
                SpecifiedDayFragment.showRegionImportDialog(fragment, Region2.JAPAN);
                break;

            case 1:
                dialog.dismiss();
                SpecifiedDayFragment.showRegionImportDialog(fragment, Region2.UNITED_STATES);
                break;

            // Every value other than 0 or 1, negatives included, maps to South Korea.
            default:
                dialog.dismiss();
                SpecifiedDayFragment.showRegionImportDialog(fragment, Region2.SOUTH_KOREA);
                break;
        }
    }
}
