/*
 * Runnable handed to AlarmGroupFilter.showChoices by the alarm editor's advanced rows. The case
 * fixed at construction picks what it does when the choice list calls back.
 */
package callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.alarm.ui2.DialogTheme;
import ui.UiHelper;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class ActivityCallback implements Runnable {
    public final int action;
    public final Object target;

    public ActivityCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 13: {
                // Lets the user pick a background photo for the alarm screen from the document
                // picker; the result comes back to the editor under request code 170324, the code
                // the multi-alarm editor uses for the same picker.
                SetAlarm alarm = (SetAlarm) this.target;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                try {
                    alarm.startActivityForResult(intent, 170324);
                } catch (ActivityNotFoundException e) {
                    UiHelper.showMessageDialog(alarm, new DialogTheme(DialogTheme.isLightTheme(alarm)),
                            alarm.getString(R.string.appearance_photo_error_title),
                            alarm.getString(R.string.appearance_photo_error_message),
                            alarm.getString(android.R.string.ok));
                }
                return;
            }
        }
    }
}
