/*
 * Runnable that keeps a reference to an ImageOwner but does nothing when run.
 */
package ads.internal;

final class PlaceholderTask implements Runnable {

	private ImageOwner owner;

	PlaceholderTask(ImageOwner imageOwner) {
		owner = imageOwner;
	}

	@Override
	public final void run() {
		// Nothing to do.
	}
}
