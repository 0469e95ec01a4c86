/*
 * Drives the quick-timer screen: a destination row naming the slot a new timer would use, buttons
 * to change that slot, open its settings or set a timer, and a list of timers that are running.
 * Slots run from 1 to 10, and 0 means none is chosen. refreshState is the hub: onCreateView,
 * onResume and changes to timer-related preference keys call it to rebuild the list, move the
 * destination when its slot gets taken or another one has just stopped, and enable or dim the
 * buttons. The view fields are filled in onCreateView, and the adapter is torn down in
 * onDestroyView, after which refreshState returns at once.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import compat.PermissionCompat;
import app.log.ImageLoadTask;
import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.QuickTimerAdapter;
import jp.cytanex.SmartAlarm.R;

public class QuickTimerFragment
    extends Fragment
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public AlarmHistoryStore timers;
    public SharedPreferences prefs;
    public DialogTheme theme;
    public ThemeColors style;
    public QuickTimerAdapter adapter;
    public View destinationRow;
    public TextView destinationText;
    public TextView destinationCaption;
    public TextView changeSlotButton;
    public TextView slotSettingsButton;
    public TextView toggleButton;
    public TextView listTitle;
    public TextView countText;
    public TextView emptyView;
    public int textColor;
    public int shadowColor;
    /**
     * Slot a new timer goes to, 1 to 10, or 0 when none is chosen.
     */
    public int selectedSlot;
    /**
     * Together with previousOccupied, records which slots were active at the last refreshState,
     * indexed by slot number; index 0 is unused.
     */
    public boolean hasPreviousState;
    public boolean[] previousOccupied;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main-thread handler in onStart and removed in onStop.
     */
    public final ImageLoadTask refreshTask = new ImageLoadTask(16, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.quick_timer_fragment, container, false);
        Context context = requireContext();
        timers = new AlarmHistoryStore(context, 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean isLight = DialogTheme.isLightTheme(requireContext());
        theme = new DialogTheme(isLight);
        style = new ThemeColors(requireContext());
        textColor = UiHelper.getSettingsTextColor(prefs);
        shadowColor = UiHelper.isTextColorDark(prefs)
            ? Color.argb(119, 255, 255, 255)
            : Color.argb(119, 0, 0, 0);
        previousOccupied = new boolean[11];
        // An intent may ask for a slot, and the request is kept only if it is 1 to 10 and that
        // slot is not running; for example 4 with slot 4 idle stays 4, while 11, 0 or a running
        // slot falls back to findFreeQuickTimerSlot.
        int requestedSlot = requireActivity().getIntent().getIntExtra("quick_timer_selected_slot", 0);
        if (requestedSlot >= 1)
        {
            if (requestedSlot > 10 || timers.getTimerState(requestedSlot).isActive())
            {
                requestedSlot = timers.findFreeQuickTimerSlot();
            }
        }
        else
        {
            requestedSlot = timers.findFreeQuickTimerSlot();
        }
        selectedSlot = requestedSlot;

        destinationText = root.findViewById(R.id.quick_timer_destination);
        destinationCaption = root.findViewById(R.id.quick_timer_destination_caption);
        changeSlotButton = root.findViewById(R.id.quick_timer_change_slot);
        slotSettingsButton = root.findViewById(R.id.quick_timer_slot_settings);
        toggleButton = root.findViewById(R.id.quick_timer_set_toggle);
        listTitle = root.findViewById(R.id.quick_timer_list_title);
        countText = root.findViewById(R.id.quick_timer_count);
        emptyView = root.findViewById(R.id.quick_timer_empty);
        RecyclerView list = root.findViewById(R.id.quick_timer_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new QuickTimerAdapter(this);
        list.setAdapter(adapter);

        destinationRow = root.findViewById(R.id.quick_timer_destination_row);
        View destinationDivider = root.findViewById(R.id.quick_timer_destination_action_divider);
        destinationRow.setBackground(
            UiHelper.createRoundedDrawable(
                requireContext(),
                style.highlightColor,
                Color.rgb(142, 142, 147),
                0.5f));
        // The divider is the text color at alpha 52, so it follows the light or dark text setting.
        destinationDivider.setBackgroundColor(
            Color.argb(52, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        int accent = theme.accentColor;
        toggleButton.setBackground(
            UiHelper.createStrokedStateDrawable(
                requireContext(),
                Color.argb(64, Color.red(accent), Color.green(accent), Color.blue(accent)),
                Color.argb(90, Color.red(accent), Color.green(accent), Color.blue(accent)),
                Color.rgb(0, 122, 255),
                1f,
                15));

        destinationText.setTextColor(textColor);
        destinationCaption.setTextColor(textColor);
        changeSlotButton.setTextColor(textColor);
        slotSettingsButton.setTextColor(textColor);
        toggleButton.setTextColor(textColor);
        // The list title is faded slightly (alpha 205) against the other text.
        listTitle.setTextColor(
            Color.argb(205, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        countText.setTextColor(textColor);
        emptyView.setTextColor(textColor);
        destinationText.setShadowLayer(2f, 1f, 1f, shadowColor);
        destinationCaption.setShadowLayer(2f, 1f, 1f, shadowColor);
        changeSlotButton.setShadowLayer(2f, 1f, 1f, shadowColor);
        slotSettingsButton.setShadowLayer(2f, 1f, 1f, shadowColor);
        toggleButton.setShadowLayer(2f, 1f, 1f, shadowColor);
        listTitle.setShadowLayer(2f, 1f, 1f, shadowColor);
        countText.setShadowLayer(2f, 1f, 1f, shadowColor);
        emptyView.setShadowLayer(2f, 1f, 1f, shadowColor);
        UiHelper.setSingleLineText(destinationCaption, 10, 13);
        UiHelper.setSingleLineText(destinationText, 12, 20);
        UiHelper.setSingleLineText(changeSlotButton, 10, 15);
        UiHelper.setSingleLineText(slotSettingsButton, 8, 11);
        UiHelper.setSingleLineText(toggleButton, 12, 19);
        UiHelper.setSingleLineText(listTitle, 11, 16);
        UiHelper.setSingleLineText(countText, 10, 14);
        UiHelper.setBoundedTextSize(emptyView, 11, 16);
        tintDrawables(changeSlotButton);
        tintDrawables(slotSettingsButton);
        // The timer icon is attached before tintDrawables runs so that it is tinted too.
        toggleButton.setCompoundDrawablePadding(dp(10));
        toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_alarm_item_timer, 0, 0, 0);
        tintDrawables(toggleButton);

        // All four controls share one listener class, told apart by the indexes 0 to 3.
        destinationRow.setOnClickListener(new QuickTimerClickListener(this, 0));
        changeSlotButton.setOnClickListener(new QuickTimerClickListener(this, 1));
        slotSettingsButton.setOnClickListener(new QuickTimerClickListener(this, 2));
        toggleButton.setOnClickListener(new QuickTimerClickListener(this, 3));

        // The first refresh fills the list and sets the button states before the view is returned.
        refreshState();

        return root;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Removing before posting keeps at most one pending copy of the task in the queue.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    @Override
    public final void onStop()
    {
        // Dropping the pending task and the preference listener first means that, while stopped,
        // nothing queued here runs and preference changes call nothing.
        handler.removeCallbacks(refreshTask);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // adapter is null after onDestroyView, so this skips refreshing views that are gone.
        if (adapter != null)
        {
            refreshState();
        }
    }

    @Override
    public final void onDestroyView()
    {
        // Stops the adapter's background work, empties its caches and drops it; refreshState and
        // onResume check for a null adapter, so afterwards they do nothing.
        if (adapter != null)
        {
            adapter.closed = true;
            adapter.executor.shutdownNow();
            ((ConcurrentHashMap.KeySetView) adapter.pendingKeys).clear();
            adapter.nameCache.clear();
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only keys with a timer-state prefix trigger a refresh; a null key, which Android passes
        // when all preferences are cleared on newer releases, is ignored.
        if (key != null
            && (key.startsWith("keyenable")
                || key.startsWith("keyTime")
                || key.startsWith("keylabel")
                || key.startsWith("quick_timer_paused_remaining_")))
        {
            refreshState();
        }
    }

    public final int dp(int value)
    {
        return UiHelper.dpToPixels(requireContext(), value);
    }

    public final void refreshState()
    {
        // Does nothing before onCreateView or after onDestroyView.
        if (timers == null || adapter == null)
        {
            return;
        }

        List<AlarmItem> activeTimers = new ArrayList<>();
        // Built fresh on each pass and kept at the end, so the check below compares against the
        // previous pass; its size of 11 lets slot numbers up to 10 index it directly.
        boolean[] freshOccupied = new boolean[11];
        int restoredSlot = 0;
        for (AlarmItem timer : timers.getAllTimerStates())
        {
            boolean active = timer.isActive();
            freshOccupied[timer.slot] = active;
            if (active)
            {
                activeTimers.add(timer);
            }
            // The first slot that was active before but has stopped becomes the destination
            else if (hasPreviousState
                && previousOccupied[timer.slot]
                && restoredSlot == 0)
            {
                restoredSlot = timer.slot;
            }
        }
        adapter.items.clear();
        adapter.items.addAll(activeTimers);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(activeTimers.isEmpty() ? View.VISIBLE : View.GONE);
        countText.setText(requireContext().getResources().getString(
            R.string.quick_timer_count_format, activeTimers.size(), 10));

        // A slot that has just stopped wins; otherwise, if the chosen slot has started running, a
        // free one is picked. For example, slot 3 running at the last pass and idle now becomes
        // the destination even if 5 was chosen.
        if (restoredSlot != 0)
        {
            selectedSlot = restoredSlot;
        }
        else if (selectedSlot != 0 && timers.getTimerState(selectedSlot).isActive())
        {
            selectedSlot = timers.findFreeQuickTimerSlot();
        }
        previousOccupied = freshOccupied;
        hasPreviousState = true;
        updateDestination();

        boolean hasFreeSlot;
        // hasFreeSlot is read while holding the store's lock.
        synchronized (timers)
        {
            hasFreeSlot = timers.hasFreeSlot();
        }
        // Setting a timer and changing the slot need a free slot, but slot settings needs only a
        // chosen slot; disabled controls are dimmed to 42% opacity.
        toggleButton.setEnabled(hasFreeSlot);
        toggleButton.setAlpha(hasFreeSlot ? 1f : 0.42f);
        slotSettingsButton.setEnabled(selectedSlot != 0);
        slotSettingsButton.setAlpha(selectedSlot != 0 ? 1f : 0.42f);
        changeSlotButton.setEnabled(hasFreeSlot);
        changeSlotButton.setAlpha(hasFreeSlot ? 1f : 0.42f);
        destinationRow.setClickable(hasFreeSlot);
    }

    public final void updateDestination()
    {
        // Slot 0 means nothing is chosen, so a message takes the place of a label.
        if (selectedSlot == 0)
        {
            destinationText.setText(R.string.quick_timer_no_available_slot);
            return;
        }

        AlarmItem item = timers.getTimerState(selectedSlot);
        destinationText.setText(item.label);
    }

    public final void tintDrawables(TextView view)
    {
        for (Drawable drawable : view.getCompoundDrawablesRelative())
        {
            if (drawable != null)
            {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other users of the same resource.
                PermissionCompat.wrapDrawable(drawable.mutate()).setTint(textColor);
            }
        }
    }

    public final void showSlotPicker()
    {
        // Builds a vertical list with one choice per idle slot; the chosen slot's background is
        // drawn as selected.
        DialogBuilder builder = new DialogBuilder(requireActivity(), theme);
        LinearLayout choices = new LinearLayout(requireContext());
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.setPadding(dp(16), 0, dp(16), dp(10));

        boolean hasAvailableSlot = false;
        for (int slot = 1; slot <= 10; slot++)
        {
            AlarmItem timer = timers.getTimerState(slot);
            if (timer.isActive())
            {
                continue;
            }
            hasAvailableSlot = true;
            TextView choice = new TextView(requireContext());
            choice.setText(timer.label);
            choice.setTextColor(textColor);
            choice.setGravity(Gravity.CENTER);
            choice.setMaxLines(1);
            choice.setPadding(dp(6), 0, dp(6), 0);
            choice.setShadowLayer(2f, 1f, 1f, shadowColor);
            choice.setBackground(
                UiHelper.createStrokedStateDrawable(
                    requireContext(),
                    style.highlightColor,
                    style.accentColor,
                    Color.rgb(142, 142, 147),
                    0.5f,
                    15));
            UiHelper.setSingleLineText(choice, 10, 15);
            // These calls replace the color, shadow, gravity, padding and background set just
            // above, so the menu-item style is what shows.
            choice.setTextColor(theme.titleColor);
            choice.setShadowLayer(0f, 0f, 0f, 0);
            choice.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            choice.setPadding(dp(16), 0, dp(16), 0);
            choice.setBackground(
                UiHelper.createMenuItemBackground(
                    requireContext(), theme, slot == selectedSlot, false));
            LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
            params.setMargins(dp(3), dp(3), dp(3), dp(3));
            choices.addView(choice, params);
            // Each choice gets its own slot number and the shared dialog builder.
            choice.setOnClickListener(new PrefClickListener(this, slot, builder));
        }

        // When every slot is running, a toast is shown instead of the dialog.
        if (!hasAvailableSlot)
        {
            Toast.makeText(requireContext(), R.string.quick_timer_no_available_slot, Toast.LENGTH_SHORT).show();
            return;
        }

        builder.setTitle(requireContext().getResources().getString(R.string.quick_timer_choose_slot));
        builder.setBody(choices);
        // Cancel is given no handler of its own.
        builder.addButton(requireContext().getResources().getString(R.string.setting_cancel_button), null);
        // Limits the dialog to 360dp wide with 42dp side margins.
        builder.maxWidthDp = 360;
        builder.horizontalMarginDp = 42;
        builder.show();
    }

}
