/*
 * Holds an opaque accessibility node provider. On API 16 and up, the no-argument constructor asks
 * Api16Impl for a bridge that BridgeFactory builds around a ProviderCallback holding this
 * instance. Below 16 the provider stays null. The three query methods here return null or false.
 */
package ads.internal;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class NodeProviderCompat {

    private static Impl IMPL;

    static {
        // Select implementation based on API version.
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new Api16Impl();
        }
        else {
            IMPL = new BaseImpl();
        }
    }

    private final Object provider;

    /**
     * Creates a new instance.
     */
    public NodeProviderCompat() {
        provider = IMPL.createProvider(this);
    }

    /**
     * @param o is an object returned from
     * {@link #getProvider()} of some other instance.
     */
    public NodeProviderCompat(Object o) {
        // Adopts an existing provider without creating a bridge, so no callback is tied to this
        // instance.
        provider = o;
    }

    public Object getProvider() {
        return provider;
    }

    public NodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public List<NodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    static interface Impl {

        Object createProvider(NodeProviderCompat compat);
    }

    static class BaseImpl implements Impl {

        @Override
        public Object createProvider(NodeProviderCompat compat) {
            return null;
        }
    }

    static class Api16Impl extends BaseImpl {

        @Override
        public Object createProvider(final NodeProviderCompat compat) {
            // The callback receives both this Impl and the owning compat instance.
            return BridgeFactory.createBridge(new ProviderCallback(this, compat));
        }
    }
}
