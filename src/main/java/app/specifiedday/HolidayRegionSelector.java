/*
 * Runnable bound to one row of the region dialog: it dismisses that dialog and then opens the
 * manual import dialog for the matching region.
 */
package app.specifiedday;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.Region2;

public final class HolidayRegionSelector implements Runnable {
    public final int regionId;
    public final DialogBuilder dialog;
    public final SpecifiedDayFragment fragment;

    public HolidayRegionSelector(SpecifiedDayFragment fragment, DialogBuilder dialog, int regionId) {
        this.regionId = regionId;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Ids 0 and 1 choose Japan and the United States. Every other id, including negative ones,
        // falls back to South Korea.
        switch (regionId) {
            case 0:
                // The region dialog is dismissed before the next dialog opens, so the two are
                // never on screen together.
                dialog.dismiss();
                SpecifiedDayFragment.showManualImportDialog(fragment, Region2.JAPAN);
                break;
            case 1:
                dialog.dismiss();
                SpecifiedDayFragment.showManualImportDialog(fragment, Region2.UNITED_STATES);
                break;
            default:
                dialog.dismiss();
                SpecifiedDayFragment.showManualImportDialog(fragment, Region2.SOUTH_KOREA);
                break;
        }
    }
}
