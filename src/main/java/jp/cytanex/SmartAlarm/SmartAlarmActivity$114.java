/*
 * On click, closes the current dialog and builds a confirmation dialog for deleting all alarms in
 * its place. The new dialog follows the light or dark setting read from the activity. It has a
 * cancel button with no listener and a primary delete button tinted with the theme's destructive
 * color. The delete button's action is a StartupDialogTask built with the activity and 1.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;

final class SmartAlarmActivity$114 implements View.OnClickListener
{

    public final SmartAlarmActivity activity;
    public final DialogBuilder dialog;

    public SmartAlarmActivity$114(SmartAlarmActivity smartalarmactivity,DialogBuilder dialogbuilder)
    {
        this.activity=smartalarmactivity;
        this.dialog=dialogbuilder;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        final SmartAlarmActivity context = this.activity;
        int i = SmartAlarmActivity.activeGroupFilter;
        boolean theme =  DialogTheme.isLightTheme(context);
        DialogTheme dialogtheme = new DialogTheme(theme);
        TextView textview = UiHelper.createMessageView(context, dialogtheme);
        textview.setText(R.string.menu_item_all_delete_message);
        DialogBuilder dialogbuilder = new DialogBuilder(context, dialogtheme);
        dialogbuilder.setTitle(context.getString(R.string.menu_item_all_delete));
        dialogbuilder.setBody(textview);
        String s = context.getString(R.string.setting_cancel_button);
        dialogbuilder.addButton(s, null);
        String s1 = context.getString(R.string.delete_short);
        StartupDialogTask startupdialogtask = new StartupDialogTask(context, 1);
        dialogbuilder.setPrimaryButton(s1, startupdialogtask);
        // Width is capped at 320 dp with 64 dp of horizontal margin; these are plain fields, so
        // they must be set before show().
        dialogbuilder.maxWidthDp = 320;
        dialogbuilder.horizontalMarginDp = 64;
        dialogbuilder.setPrimaryTextColor(dialogtheme.destructiveColor);
        dialogbuilder.show();
    }
}
