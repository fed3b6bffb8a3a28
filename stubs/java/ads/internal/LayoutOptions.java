package ads.internal;

/**
 * Layout-library replacement: the options of a BaseLayoutManager, its scroll direction.
 */
final class LayoutOptions {
    final boolean horizontal;

    LayoutOptions(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
