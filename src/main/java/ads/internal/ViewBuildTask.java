package ads.internal;

/**
 * Asynchronous build and load impression.
 */
final class ViewBuildTask implements Runnable {

	private OverlayView owner;

	ViewBuildTask(OverlayView view) {
		owner = view;
	}

	/**
	 * Async build and load impression.
	 */
	@Override
	public final void run() {

		long t = System.currentTimeMillis();
		owner.buildLayout();

		SdkLogger.logTiming(OverlayView.class.toString(), "DTView.build()", t);

		if (owner.impressionInfo != null && owner.acceptsContent(owner.impressionInfo)) { /* if content is accepted */

			t = System.currentTimeMillis();

			// Loading holds the first container's monitor, so layouts must contain at least one
			// entry.
			synchronized (owner.layouts.get(0)) { /* load the banner into the first container */
				owner.loadHtml(owner.layouts.get(0).webView, owner.impressionInfo.html);
			}

			SdkLogger.logTiming(OverlayView.class.toString(),
					"DTView.load()", t);
		}
		else {
			// When nothing is loaded, threads waiting on renderLock are woken anyway so they do
			// not wait indefinitely.
			synchronized (owner.renderLock) {
				owner.renderLock.notifyAll();
			}
		}
	}
}
