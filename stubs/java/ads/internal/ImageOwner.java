// Replacement for the bundled image library's owner of a placeholder task (only stored by it).
package ads.internal;

public interface ImageOwner {
}
