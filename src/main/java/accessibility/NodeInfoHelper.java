package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility traversal order: the node is read after the given view.
 */
public final class NodeInfoHelper {
    private NodeInfoHelper() {
    }

    public static void setTraversalAfter(View view, AccessibilityNodeInfo info) {
        info.setTraversalAfter(view);
    }
}
