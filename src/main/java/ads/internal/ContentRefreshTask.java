/*
 * Runnable that, when run, tells its RefreshOwner's content object to refresh.
 */
package ads.internal;

/**
 * Refreshes the owner's content.
 */
final class ContentRefreshTask implements Runnable {

	private RefreshOwner owner;

	ContentRefreshTask(RefreshOwner refreshOwner) {
		owner = refreshOwner;
	}

	@Override
	public final void run() {
	  owner.content.refresh();
	}
}
