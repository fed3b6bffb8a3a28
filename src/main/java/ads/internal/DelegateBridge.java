/*
 * Adapts a DelegateCompat.Callback to an AccessibilityDelegateHelper. Each callback method with
 * the 2 suffix forwards its arguments unchanged to the same-named method on wrapped and returns
 * its result. Only node-info initialisation changes the data: it wraps the raw info object before
 * passing it on.
 */
package ads.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class DelegateBridge implements DelegateCompat.Callback {

    final AccessibilityDelegateHelper.Impl listener;

    final AccessibilityDelegateHelper wrapped;

    DelegateBridge(AccessibilityDelegateHelper.Impl listener, AccessibilityDelegateHelper wrapped) {
        this.listener = listener;
        this.wrapped = wrapped;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent2(View host, AccessibilityEvent event) {
        return wrapped.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent2(View host, AccessibilityEvent event) {
        wrapped.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo2(View host, Object info) {
        // To keep the bridged interface opaque, we create a wrapper object.
        NodeInfoCompat wrapper = new NodeInfoCompat(info);
        // A fresh wrapper is built on every call. NodeInfoCompat equality and hash go only by the
        // wrapped info, so wrappers made on different calls for one info object compare equal.
        wrapped.onInitializeAccessibilityNodeInfo(host, wrapper);
    }

    @Override
    public void onPopulateAccessibilityEvent2(View host, AccessibilityEvent event) {
        wrapped.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent2(ViewGroup group, View child,
            AccessibilityEvent event) {
        return wrapped.onRequestSendAccessibilityEvent(group, child, event);
    }

    @Override
    public void sendAccessibilityEvent2(View host, int eventType) {
        wrapped.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked2(View host, AccessibilityEvent event) {
        wrapped.sendAccessibilityEventUnchecked(host, event);
    }
}
