/*
 * Passes each of its seven accessibility calls to DelegateCompat together with one default
 * delegate, which is created once when the class loads and shared by every instance.
 */
package ads.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Support-library replacement: an accessibility delegate whose calls DelegateBridge forwards.
 * Each does the framework's default through a plain View.AccessibilityDelegate.
 */
class AccessibilityDelegateHelper {
    private static final Object DEFAULT_DELEGATE = DelegateCompat.createDelegate();

    /** The per-API implementation type DelegateBridge is given. */
    interface Impl {
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return DelegateCompat.dispatchPopulateAccessibilityEvent3(DEFAULT_DELEGATE, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        DelegateCompat.onInitializeAccessibilityEvent3(DEFAULT_DELEGATE, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        DelegateCompat.onInitializeAccessibilityNodeInfo3(DEFAULT_DELEGATE, host, info.getInfo());
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        DelegateCompat.onPopulateAccessibilityEvent3(DEFAULT_DELEGATE, host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return DelegateCompat.onRequestSendAccessibilityEvent3(DEFAULT_DELEGATE, host, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        DelegateCompat.sendAccessibilityEvent3(DEFAULT_DELEGATE, host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        DelegateCompat.sendAccessibilityEventUnchecked3(DEFAULT_DELEGATE, host, event);
    }
}
