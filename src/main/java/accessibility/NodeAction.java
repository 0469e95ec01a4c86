package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility action of a node: the platform action with an id and an optional label.
 */
public final class NodeAction {
    public static final NodeAction CLICK = new NodeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);

    public final AccessibilityNodeInfo.AccessibilityAction action;

    public NodeAction(CharSequence label, int actionId) {
        this(new AccessibilityNodeInfo.AccessibilityAction(actionId, label));
    }

    private NodeAction(AccessibilityNodeInfo.AccessibilityAction action) {
        this.action = action;
    }
}
