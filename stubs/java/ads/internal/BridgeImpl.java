package ads.internal;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Support-library replacement: a framework AccessibilityNodeProvider that asks a
 * BridgeFactory.Handler2.
 */
final class BridgeImpl extends AccessibilityNodeProvider {
    private final BridgeFactory.Handler2 handler;

    BridgeImpl(BridgeFactory.Handler2 handler) {
        this.handler = handler;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return (AccessibilityNodeInfo) handler.getItem(virtualViewId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return (List<AccessibilityNodeInfo>) (List<?>) handler.queryList(text, virtualViewId);
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return handler.handleEvent(virtualViewId, action, arguments);
    }
}
