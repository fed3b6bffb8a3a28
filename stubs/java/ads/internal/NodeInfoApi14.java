/*
 * Casts info to AccessibilityNodeInfo and forwards each value unchanged.
 */
package ads.internal;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Support-library replacement: NodeInfoCompat's setters on the framework AccessibilityNodeInfo.
 */
final class NodeInfoApi14 {
    private NodeInfoApi14() {
    }

    static void setMaxTextLength(Object info, int max) {
        ((AccessibilityNodeInfo) info).setMaxTextLength(max);
    }

    static void setText(Object info, CharSequence text) {
        ((AccessibilityNodeInfo) info).setText(text);
    }

    static void setCheckable(Object info, boolean checkable) {
        ((AccessibilityNodeInfo) info).setCheckable(checkable);
    }
}
