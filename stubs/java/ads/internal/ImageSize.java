// Replacement for the bundled image loader's target size of a load, in pixels.
package ads.internal;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
