/*
 * Base for the time picker's accessibility delegates. It stands between the platform's
 * View.AccessibilityDelegate and the subclasses: node info is handed to onInitializeNodeInfo
 * wrapped in a NodeInfo, and actions to performAction. hostDelegate is a plain platform delegate
 * that subclasses call for the default behaviour.
 */
package delegate;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfo;

public abstract class AccessibilityDelegateBase extends View.AccessibilityDelegate {
    public final View.AccessibilityDelegate hostDelegate = new View.AccessibilityDelegate();

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        onInitializeNodeInfo(host, new NodeInfo(info));
    }

    public void onInitializeNodeInfo(View view, NodeInfo nodeInfo) {
        hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return performAction(host, action, args);
    }

    public boolean performAction(View view, int action, Bundle bundle) {
        return hostDelegate.performAccessibilityAction(view, action, bundle);
    }
}
