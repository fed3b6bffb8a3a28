/*
 * Forwards each provider call to the compat provider and unwraps returned NodeInfoCompat objects;
 * a null node or list stays null.
 */
package ads.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Support-library replacement: hands the framework provider's calls to a NodeProviderCompat and
 * unwraps the NodeInfoCompat results.
 */
final class ProviderCallback implements BridgeFactory.Handler2 {
    private final NodeProviderCompat compat;

    ProviderCallback(NodeProviderCompat.Api16Impl outer, NodeProviderCompat compat) {
        this.compat = compat;
    }

    @Override
    public Object getItem(int virtualViewId) {
        NodeInfoCompat info = compat.createAccessibilityNodeInfo(virtualViewId);
        return info == null ? null : info.getInfo();
    }

    @Override
    public List<Object> queryList(String text, int virtualViewId) {
        List<NodeInfoCompat> infos = compat.findAccessibilityNodeInfosByText(text, virtualViewId);
        if (infos == null) {
            return null;
        }
        List<Object> result = new ArrayList<Object>();
        for (NodeInfoCompat info : infos) {
            result.add(info.getInfo());
        }
        return result;
    }

    @Override
    public boolean handleEvent(int virtualViewId, int action, Bundle arguments) {
        return compat.performAction(virtualViewId, action, arguments);
    }
}
