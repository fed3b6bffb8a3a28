/*
 * Unchecked IllegalArgumentException subtype for bad image arguments, with an optional message.
 */
package ads.internal;

public final class ImageArgumentException extends IllegalArgumentException {

	public ImageArgumentException() {
	}
	
    public ImageArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
