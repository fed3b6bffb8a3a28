/*
 * Runnable that, when run, calls refresh() on the timer field of its RefreshOwner.
 */
package ads.internal;

final class RefreshRunnable implements Runnable {
	private RefreshOwner owner;

	RefreshRunnable(RefreshOwner instance) {
		this.owner = instance;
	}


	@Override
	public final void run() {
		owner.timer.refresh();
	}
}
