package ads.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Support-library replacement: a framework View.AccessibilityDelegate that hands every call to a
 * DelegateCompat.Callback.
 */
final class CallbackDelegate extends View.AccessibilityDelegate {
    private final DelegateCompat.Callback callback;

    CallbackDelegate(DelegateCompat.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return callback.dispatchPopulateAccessibilityEvent2(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        callback.onInitializeAccessibilityEvent2(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        callback.onInitializeAccessibilityNodeInfo2(host, info);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        callback.onPopulateAccessibilityEvent2(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return callback.onRequestSendAccessibilityEvent2(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        callback.sendAccessibilityEvent2(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        callback.sendAccessibilityEventUnchecked2(host, event);
    }
}
