package ads.internal;

/**
 * The error of a response whose body does not decode to a bitmap.
 */
public final class DecodeError extends RequestError {
	
	public DecodeError(NetworkResponse r) {
		super(r);
	}
	
	public DecodeError() {}
}
