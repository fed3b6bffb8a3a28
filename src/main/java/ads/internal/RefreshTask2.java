package ads.internal;

/**
 * Refreshes the owner's content.
 */
final class RefreshTask2 implements Runnable {

	private RefreshOwner owner;

	RefreshTask2(RefreshOwner refreshOwner) {
		owner = refreshOwner;
	}

	/**
	 * Runs the refresh on whichever thread executes this task.
	 */
	@Override
	public final void run() {
	  owner.content.refresh();
	}
}
