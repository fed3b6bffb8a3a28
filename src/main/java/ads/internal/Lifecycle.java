/*
 * Contract for objects that react to a start signal and a stop signal.
 */
package ads.internal;

public interface Lifecycle {

	void onStart();

	void onStop();

}
