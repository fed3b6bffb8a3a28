/*
 * Receives JavaScript console messages from a WebView and logs each with its line number to
 * SdkLogger, tagged with the OverlayView class name; the source ID is dropped.
 */
package ads.internal;

import android.webkit.WebChromeClient;

final class ConsoleLogClient extends WebChromeClient {
	private OverlayView.ContainerRef listener;
	ConsoleLogClient(OverlayView.ContainerRef ref) {
		super();
		this.listener = ref;
	}
	@Override
	public final void onConsoleMessage(
		final String message, final int lineNumber, final String sourceID) {
		SdkLogger.log(OverlayView.class.toString(),
			"JS console : [" + message + "] at line " + lineNumber);
	}
}
