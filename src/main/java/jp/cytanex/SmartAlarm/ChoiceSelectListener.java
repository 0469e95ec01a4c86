/*
 * Receives the value picked from a choice list and stores it in a SetMultiAlarms, which the
 * context must be, then refreshes that screen's summaries. Type 0 sets the output value; any other
 * type replaces the background path.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;

public final class ChoiceSelectListener implements AlarmAdvancedSettingsUi$SelectValue {
    public final Context mContext;
    public final int type;

    public ChoiceSelectListener(Context context, int n) {
        this.type = n;
        this.mContext = context;
    }

    @Override
    public void select(String string) {
        int type = this.type;
        SetMultiAlarms activity = (SetMultiAlarms) this.mContext;
        switch (type) {
            default: {
                // Drop the previously drafted photo before switching to the new background
                AlarmAdvancedSettings.deletePhoto(AlarmAdvancedSettings.draftPhotoFile(activity, activity.advancedBackgroundPath));
                // The draft file is looked up from the old path, so this assignment must come
                // after the delete.
                activity.advancedBackgroundPath = string;
                activity.refreshSummaries();
                return;
            }
            case 0: {
                activity.advancedOutputValue = string;
                activity.refreshSummaries();
            }
        }
    }
}
