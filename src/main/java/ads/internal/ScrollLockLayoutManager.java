package ads.internal;

/**
 * Layout Manager whose scrolling can be locked by the current item.
 */
public final class ScrollLockLayoutManager extends BaseLayoutManager {

	// --------------------------------------------------------------------------------------------
	// Constructors

	/**
	 * Constructor.
	 *
	 * @param recycler   The layout context passed to the base class
	 * @param layoutOpts Layout Options to set.
	 */
	public ScrollLockLayoutManager(LayoutContext recycler, LayoutOptions layoutOpts) {
		super(recycler, layoutOpts);
	}

	// --------------------------------------------------------------------------------------------
	// Public Methods

	@Override
	public final boolean canScrollHorizontally(int direction) {
		// while there is a current item, its lock flag decides
		if (this.recycler.lockController.current() != null) {
			return !this.recycler.lockController.current().scrollLocked;
		}

		return super.canScrollHorizontally(direction);
	}

	@Override
	public final boolean canScrollVertically(int direction) {
		// while there is a current item, its lock flag decides
		if (this.recycler.lockController.current() != null) {
			return !this.recycler.lockController.current().scrollLocked;
		}

		return super.canScrollVertically(direction);
	}


}
