/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package ads.internal;

public interface Marker {
}
