/*
 * Makes a custom view report itself to accessibility services as a checkable CheckBox. The
 * single-element array is shared with the creator, so its current value is read each time node
 * info is built.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

final class SettingsActivity$5 extends View.AccessibilityDelegate {
    public final boolean[] checked;

    public SettingsActivity$5(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("android.widget.CheckBox");
        info.setCheckable(true);
        info.setChecked(this.checked[0]);
    }
}
