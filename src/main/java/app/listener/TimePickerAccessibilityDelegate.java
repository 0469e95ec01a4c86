/*
 * Adds collection-style accessibility info to time picker children, switching on type: 0 is for
 * items around a clock face, and any other value is for buttons in a MaterialButtonToggleGroup. In
 * both cases the host's default node info is filled in first, then CollectionItemInfo places the
 * view at a column index in a single row, together with its selected or checked state. For type 0,
 * an accessibility click is also turned into a synthetic touch on the clock hand, so choosing an
 * item this way takes the same path as a finger tap.
 */
package app.listener;

import accessibility.NodeAction;
import accessibility.NodeInfo;
import accessibility.NodeInfoHelper;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.ClockFaceView;
import com.google.android.material.timepicker.ClockHandView;

import delegate.AccessibilityDelegateBase;

import jp.cytanex.SmartAlarm.R;

public final class TimePickerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final int type;
    public final ViewGroup group;

    public TimePickerAccessibilityDelegate(ViewGroup viewGroup, int type) {
        this.type = type;
        this.group = viewGroup;
    }

    @Override
    public final void onInitializeNodeInfo(View view, NodeInfo nodeInfo) {
        int type = this.type;
        ViewGroup viewGroup = this.group;
        View.AccessibilityDelegate accessibilityDelegate = this.hostDelegate;
        switch (type) {
            case 0:
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // The material_value_index tag gives the item's position. Every item after the
                // first is ordered for traversal after its predecessor in the face's A list, so
                // index 3 comes after A.get(2); this ordering needs API 22.
                int intValue = ((Integer) view.getTag(R.id.material_value_index)).intValue();
                if (intValue > 0) {
                    View view2 = (View) ((ClockFaceView) viewGroup).A.get(intValue - 1);
                    if (Build.VERSION.SDK_INT >= 22) {
                        NodeInfoHelper.setTraversalAfter(view2, accessibilityNodeInfo);
                    }
                }
                // The arguments are row 0, row span 1, column equal to the item index, column span
                // 1, not a heading, and selected when the view is selected.
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, intValue, 1, false, view.isSelected()));
                accessibilityNodeInfo.setClickable(true);
                nodeInfo.addAction(NodeAction.CLICK);
                return;
            default:
                AccessibilityNodeInfo accessibilityNodeInfo2 = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo2);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) viewGroup;
                int toggleGroupValue = MaterialButtonToggleGroup.r;
                if (view instanceof MaterialButton) {
                    int position = 0;
                    // Position counts only the visible MaterialButton children before this view,
                    // so hidden or non-button children don't shift the numbering: for children
                    // button, GONE button, text, this view, the position is 1.
                    for (int i = 0; i < materialButtonToggleGroup.getChildCount(); i++) {
                        if (materialButtonToggleGroup.getChildAt(i) == view) {
                            accessibilityNodeInfo2.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, position, 1, false, ((MaterialButton) view).p));
                            return;
                        } else {
                            if ((materialButtonToggleGroup.getChildAt(i) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(i).getVisibility() != 8) {
                                position++;
                            }
                        }
                    }
                }
                // A MaterialButton that is not found among the group's children gets column index
                // -1.
                accessibilityNodeInfo2.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, -1, 1, false, ((MaterialButton) view).p));
                return;
        }
    }

    @Override
    public boolean performAction(View view, int action, Bundle bundle) {
        switch (this.type) {
            case 0:
                ClockFaceView clockFaceView = (ClockFaceView) this.group;
                ClockHandView clockHandView = clockFaceView.w;
                Rect rect = clockFaceView.x;
                // Only action id 16, the click action, is taken over; every other action goes to
                // the base behavior.
                if (action != 16) {
                    return super.performAction(view, action, bundle);
                }
                // Simulate a tap on the centre of the item so the clock hand moves to it
                long uptimeMillis = SystemClock.uptimeMillis();
                // The face's rect x is reused to hold the item's hit rectangle. A down event
                // (action 0) followed by an up event (action 1) with the same timestamp gives the
                // hand a complete gesture, and returning true reports the action as handled.
                view.getHitRect(rect);
                float centerX = rect.centerX();
                float centerY = rect.centerY();
                clockHandView.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, centerX, centerY, 0));
                clockHandView.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 1, centerX, centerY, 0));
                return true;
            default:
                return super.performAction(view, action, bundle);
        }
    }
}
