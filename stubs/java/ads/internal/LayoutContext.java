package ads.internal;

/**
 * Layout-library replacement: what a layout manager shares with its list, here the item that is
 * current (ScrollLockLayoutManager asks it whether scrolling is locked).
 */
final class LayoutContext {
    final LockController lockController = new LockController();

    static final class LockController {
        Item current;

        Item current() {
            return current;
        }
    }

    static final class Item {
        boolean scrollLocked;
    }
}
