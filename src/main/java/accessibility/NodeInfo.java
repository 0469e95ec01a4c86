package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility node info a delegate fills in, wrapping the platform node.
 */
public final class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public final void addAction(NodeAction nodeAction) {
        info.addAction(nodeAction.action);
    }

    public final void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }
}
