package ads.internal;

/**
 * Layout-library replacement: the base of ScrollLockLayoutManager. It scrolls along the direction
 * its options give.
 */
class BaseLayoutManager {
    protected final LayoutContext recycler;
    private final LayoutOptions options;

    BaseLayoutManager(LayoutContext recycler, LayoutOptions options) {
        this.recycler = recycler;
        this.options = options;
    }

    public boolean canScrollHorizontally(int direction) {
        return options.horizontal;
    }

    public boolean canScrollVertically(int direction) {
        return !options.horizontal;
    }
}
