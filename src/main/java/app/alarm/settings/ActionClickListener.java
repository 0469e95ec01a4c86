/*
 * Handles the taps on the specified-day list's action controls. The int given at construction
 * chooses one of five actions. Code 0 enters delete mode, 1 asks to delete every entry of the
 * current setting, 2 cancels the selection, 3 toggles select-all, and any other code confirms
 * deleting the selected dates. Each branch works on the fragment's shared state (selectedDates,
 * deleteMode, adapter, dialog). After changing the selection, a branch redraws the list and then
 * calls updateSelectionControls so the controls match the new state.
 */
package app.alarm.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.R;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.DismissListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 3 have their own cases, and every other value goes
     * to the delete-selected confirmation.
     */
    public final int OpenHomeAction;

    public final SpecifiedDayFragment fragment;

    public ActionClickListener(SpecifiedDayFragment fragment, int i) {
        this.OpenHomeAction = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.OpenHomeAction) {
            case 0:
                // Delete mode is entered only when the fragment has a root view and at least one
                // registered date. With no dates the tap does nothing.
                if (this.fragment.rootView != null && !this.fragment.collectRegisteredDates().isEmpty()) {
                    this.fragment.dismissDialogs();
                    // The selection is cleared so that delete mode always starts with nothing
                    // chosen.
                    this.fragment.selectedDates.clear();
                    this.fragment.deleteMode = true;
                    if (this.fragment.adapter != null) {
                        // The list is redrawn only when an adapter exists. updateSelectionControls
                        // still runs either way.
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    this.fragment.updateSelectionControls();
                }
                return;
            case 1:
                int index = SpecifiedDayFragment.DEFAULT_INDEX;
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    CharSequence[] charSequenceArr = Alarm.getSPNameCharSeq(activity);
                    index = this.fragment.getDefaultIndex();
                    // Only indices 0 through 10 read the name array and show the dialog. Any other
                    // index, such as -1, leaves the tap without effect.
                    if (index >= 0 && index < 11) {
                        ThemeColors themeColors = new ThemeColors(ThemeColors.isLightMode(activity));
                        TextView createMessageView = SmartAlarmHelper.createMessageView(activity, themeColors);
                        createMessageView.setText(this.fragment.getString(R.string.all_delete_specified_message, charSequenceArr[index]));
                        createMessageView.setGravity(19);
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity, themeColors);
                        builder.setTitle(this.fragment.getString(R.string.all_delete));
                        builder.setView(createMessageView);
                        builder.setNegativeButton(this.fragment.getString(R.string.setting_cancel_button), null);
                        // Confirming passes code 1 to SpecifiedDaysRunnable, which falls through
                        // to its default branch. That branch removes all keys under the date, name
                        // and every-years prefixes.
                        builder.setPositiveButton(this.fragment.getString(R.string.setting_delete_button), new SpecifiedDaysRunnable(this.fragment, activity, 1));
                        builder.setAccentColor(themeColors.accentColor);
                        builder.maxWidthDp = 320;
                        builder.marginDp = 64;
                        builder.show();
                    }
                }
                return;
            case 2:
                int unused = SpecifiedDayFragment.DEFAULT_INDEX;
                this.fragment.cancelSelection();
                return;
            case 3:
                int unused2 = SpecifiedDayFragment.DEFAULT_INDEX;
                Set<String> collectRegisteredDates = this.fragment.collectRegisteredDates();
                // Toggles select-all. For example, with registered {a, b} and selected {a},
                // containsAll is false, so b is added to give {a, b}. The next tap clears the
                // selection. With no registered dates, containsAll is true, so the selection is
                // simply cleared.
                if (this.fragment.selectedDates.containsAll(collectRegisteredDates)) {
                    this.fragment.selectedDates.clear();
                } else {
                    this.fragment.selectedDates.addAll(collectRegisteredDates);
                }
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
                this.fragment.updateSelectionControls();
                return;
            default:
                Set<String> selectedDates = this.fragment.selectedDates;
                Activity activity2 = this.fragment.getActivity();
                // Confirmation requires an attached activity, delete mode, and at least one
                // selected date.
                if (activity2 != null && this.fragment.deleteMode && !selectedDates.isEmpty()) {
                    // The selection is copied, so the count in the message and the list given to
                    // the delete callback stay fixed if the selection changes while the dialog is
                    // open.
                    ArrayList<String> arrayList = new ArrayList<>(selectedDates);
                    ThemeColors themeColors2 = new ThemeColors(ThemeColors.isLightMode(activity2));
                    TextView createMessageView2 = SmartAlarmHelper.createMessageView(activity2, themeColors2);
                    createMessageView2.setText(this.fragment.getString(R.string.specified_day_delete_selected_message, Alarm.getSPNameCharSeq(activity2)[this.fragment.getDefaultIndex()], arrayList.size()));
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(activity2, themeColors2);
                    builder2.setTitle(this.fragment.getString(R.string.specified_day_select_delete));
                    builder2.setView(createMessageView2);
                    builder2.setNegativeButton(this.fragment.getString(R.string.setting_cancel_button), null);
                    builder2.setPositiveButton(this.fragment.getString(R.string.setting_delete_button), new androidx.emoji2.text.m_2(this.fragment, activity2, arrayList, 8));
                    builder2.setAccentColor(themeColors2.accentColor);
                    AlertDialogBuilder previous = this.fragment.dialog;
                    // The field is set to null before the old dialog is dismissed, so
                    // fragment.dialog never points at a dialog that is being closed.
                    this.fragment.dialog = null;
                    if (previous != null) {
                        previous.dismiss();
                    }
                    this.fragment.dialog = builder2;
                    // The listener is attached before show so that it is in place for the dialog's
                    // first dismissal.
                    builder2.dismissListener = new DismissListener(this.fragment, 2, builder2);
                    builder2.show();
                }
                return;
        }
    }
}
