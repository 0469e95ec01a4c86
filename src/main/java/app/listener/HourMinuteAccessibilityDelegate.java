/*
 * Gives accessibility services a spoken description of the hour or minute view of a clock picker,
 * read from the controller's time model whenever the node info is built. The constructor's type
 * does two jobs: it chooses the label of the added click action (1 gives the minute label,
 * anything else the hour label), and it drives the switch in onInitializeNodeInfo (0 describes the
 * hour, anything else the minute).
 */
package app.listener;

import accessibility.NodeAction;
import accessibility.NodeInfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import delegate.AccessibilityDelegateBase;

import jp.cytanex.SmartAlarm.R;

public final class HourMinuteAccessibilityDelegate extends AccessibilityDelegateBase {
    public final NodeAction action;
    public ClockController controller;
    public int type;

    public HourMinuteAccessibilityDelegate(Context context, int labelRes) {
        // Action id 16 is the framework's click action, so this label replaces what is announced
        // for a click.
        this.action = new NodeAction(context.getString(labelRes), 16);
    }

    public HourMinuteAccessibilityDelegate(ClockController clockController, Context context, int type) {
        this(context, type == 1 ? R.string.material_minute_selection : R.string.material_hour_selection);
        this.type = type;
        this.controller = clockController;
    }

    @Override
    public final void onInitializeNodeInfo(View view, NodeInfo nodeInfo) {
        String string;
        int type = this.type;
        ClockController clockController = this.controller;
        switch (type) {
            case 0:
                initNodeInfo(view, nodeInfo);
                Resources resources = view.getResources();
                ClockTimeModel model = clockController.model;
                // The model's format value picks the 24-hour or the 12-hour suffix string, and
                // both are filled with getDisplayHour().
                if (model.format == 1) {
                    string = resources.getString(R.string.material_hour_24h_suffix, String.valueOf(model.getDisplayHour()));
                } else {
                    string = resources.getString(R.string.material_hour_suffix, String.valueOf(model.getDisplayHour()));
                }
                nodeInfo.setContentDescription(string);
                return;
            default:
                initNodeInfo(view, nodeInfo);
                nodeInfo.setContentDescription(view.getResources().getString(R.string.material_minute_suffix, String.valueOf(clockController.model.minute)));
                return;
        }
    }

    public final void initNodeInfo(View view, NodeInfo nodeInfo) {
        // The host's default initialisation runs first, so the label action and the description
        // are added on top of it.
        hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        nodeInfo.addAction(action);
    }
}
