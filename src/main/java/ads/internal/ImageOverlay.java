package ads.internal;

/**
 * Passes the response straight to RequestError and adds no behaviour of its own.
 */
public final class ImageOverlay extends RequestError {
	
	public ImageOverlay(NetworkResponse r) {
		super(r);
	}
	
	public ImageOverlay() {}
}
