/*
 * Row of the group-name list: closes the list and opens a rename dialog for group index + 1 with a
 * 100-character field holding the current name. OK stores the name (an empty name brings back the
 * default) and reopens the list at the place it was left.
 */
package jp.cytanex.SmartAlarm;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$24 implements View.OnClickListener {
    public final ScrollView scrollView;
    public final AlertDialogBuilder dialog;
    /**
     * Zero-based row position; the stored group number is index + 1, so row 0 edits the key
     * keygroupname1.
     */
    public final int index;
    /**
     * Names as listed, indexed like index; the current name both fills the field and goes into the
     * subtitle.
     */
    public final CharSequence[] groupNames;
    public final SettingsActivity activity;

    public SettingsActivity$24(SettingsActivity activity, ScrollView scrollView, AlertDialogBuilder dialog, int index,
            CharSequence[] groupNames) {
        this.scrollView = scrollView;
        this.dialog = dialog;
        this.index = index;
        this.groupNames = groupNames;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final SettingsActivity activity = this.activity;
        final int group = index + 1;
        // The offset is saved before dismissing, into the static field SettingsActivity$25 reads
        // when the list is shown again; that run sets it back to 0.
        SettingsActivity$25.scrollY = scrollView.getScrollY();
        dialog.dismiss();
        final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(activity));
        final EditText nameInput = SmartAlarmHelper.createEditText(activity, theme);
        nameInput.setSingleLine(true);
        // The length filter caps typed and pasted text alike at 100 characters.
        nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        nameInput.setText(groupNames[index]);
        // With the whole name selected, the first key typed replaces the old name.
        nameInput.selectAll();
        final LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(SmartAlarmHelper.dp(activity, 20), SmartAlarmHelper.dp(activity, 4),
                SmartAlarmHelper.dp(activity, 20), SmartAlarmHelper.dp(activity, 12));
        final TextView subtitle = SmartAlarmHelper.createSubtitleText(activity, theme);
        subtitle.setText(activity.getString(R.string.group_name_dialog_subtitle, groupNames[index]));
        subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(activity, 16));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so subtitle and field span the
        // dialog.
        content.addView(subtitle, new LinearLayout.LayoutParams(-1, -2));
        content.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
        final AlertDialogBuilder nameDialog = new AlertDialogBuilder(activity, theme);
        nameDialog.setTitle(activity.getString(R.string.group_name_dialog_title));
        nameDialog.setView(content);
        nameDialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
        nameDialog.setPositiveButton(activity.getString(R.string.setting_ok_button), () -> {
            // The text is not trimmed, so a name of only spaces is stored as typed; only a truly
            // empty field counts as empty.
            final String name = nameInput.getText().toString();
            if (name.isEmpty()) {
                activity.prefs.edit().remove("keygroupname" + group).apply();
            } else {
                activity.prefs.edit().putString("keygroupname" + group, name).apply();
            }
            // Cancel has no action, so only OK writes a name and calls setGroupName.
            activity.setGroupName();
        });
        nameDialog.show();
        // The keyboard opens once the dialog window holds the field.
        nameInput.postDelayed(new SettingsActivity$28(activity, nameInput), 200L);
    }
}
