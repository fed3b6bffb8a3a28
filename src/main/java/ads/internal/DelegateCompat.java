/*
 * Static helpers that hand View.AccessibilityDelegate around as a plain Object, so the code above
 * them never names the framework class. createDelegate makes a plain framework delegate and
 * createBridge wraps a Callback in a CallbackDelegate. The methods with the 3 suffix then call the
 * framework method on whichever delegate they are given. DelegateBridge is one such Callback, and
 * its methods carry the 2 suffix.
 */
package ads.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class DelegateCompat {

    /**
     * A utility method that creates a new delegate.
     *
     * @return the new delegate.
     */
    public static Object createDelegate() {
        // The returned delegate keeps the framework's default behaviour and can be passed to any
        // helper below.
        return new View.AccessibilityDelegate();
    }

    /**
     * A utility method that bridges a {@link Callback} to the framework
     * {@link View.AccessibilityDelegate}.
     *
     * @param callback is callback receiving the delegate methods.
     * @return the bridge delegate.
     */
    public static Object createBridge(Callback callback) {
        // Typed Object like createDelegate. Each helper below casts its delegate argument to
        // View.AccessibilityDelegate, so anything passed there must be one.
        return new CallbackDelegate(callback);
    }

    /**
     * @see View.AccessibilityDelegate#dispatchPopulateAccessibilityEvent
     */
    public static boolean dispatchPopulateAccessibilityEvent3(Object delegate, View host,
            AccessibilityEvent event) {
        // Every helper follows this pattern: cast the opaque delegate, then forward. A delegate of
        // any other type throws ClassCastException, and a null one throws NullPointerException
        // when the method is called.
        return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * @see View.AccessibilityDelegate#onInitializeAccessibilityEvent
     */
    public static void onInitializeAccessibilityEvent3(Object delegate, View host,
            AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
    }

    /**
     * @see View.AccessibilityDelegate#onInitializeAccessibilityNodeInfo
     */
    public static void onInitializeAccessibilityNodeInfo3(Object delegate, View host, Object info) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host,
                (AccessibilityNodeInfo) info);
    }

    /**
     * @see View.AccessibilityDelegate#onPopulateAccessibilityEvent
     */
    public static void onPopulateAccessibilityEvent3(Object delegate, View host,
            AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
    }

    /**
     * @see View.AccessibilityDelegate#onRequestSendAccessibilityEvent
     */
    public static boolean onRequestSendAccessibilityEvent3(Object delegate, ViewGroup host,
            View child, AccessibilityEvent event) {
        // The boolean comes straight from the framework delegate and decides whether the child's
        // event is passed on up the parent chain.
        return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * @see View.AccessibilityDelegate#sendAccessibilityEvent
     */
    public static void sendAccessibilityEvent3(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
    }

    /**
     * @see View.AccessibilityDelegate#sendAccessibilityEventUnchecked
     */
    public static void sendAccessibilityEventUnchecked3(Object delegate, View host,
            AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
    }

    /**
     * Mirrors the framework delegate methods with a 2 suffix. Node info arrives as Object, so
     * implementations need not reference AccessibilityNodeInfo.
     */
    static public interface Callback {
        boolean dispatchPopulateAccessibilityEvent2(View host, AccessibilityEvent event);

        void onInitializeAccessibilityEvent2(View host, AccessibilityEvent event);

        void onInitializeAccessibilityNodeInfo2(View host, Object info);

        void onPopulateAccessibilityEvent2(View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent2(ViewGroup host, View child, AccessibilityEvent event);

        void sendAccessibilityEvent2(View host, int eventType);

        void sendAccessibilityEventUnchecked2(View host, AccessibilityEvent event);
    }
}
