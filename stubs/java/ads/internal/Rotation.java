// Replacement for the GPU image library's rotation type: how the picture is turned on the GL
// surface, as texture coordinates for the four corners of the drawn quad.
package ads.internal;

public enum Rotation {
    NORMAL, ROTATE_90, ROTATE_180, ROTATE_270;

    // Texture corners in counter-clockwise order from the quad's bottom-left: (s, t), with t = 0
    // the bitmap's first row, so that an unturned picture stands upright on the surface.
    private static final float[] CORNERS = {0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f};

    /**
     * Texture coordinates for the quad's vertices in strip order (bottom-left, bottom-right,
     * top-left, top-right), turned clockwise by this rotation, then mirrored.
     */
    public float[] textureCoordinates(boolean flipHorizontal, boolean flipVertical) {
        float[] strip = new float[8];
        int[] order = {0, 1, 3, 2};
        for (int vertex = 0; vertex < 4; vertex++) {
            int corner = (order[vertex] + ordinal()) % 4;
            float s = CORNERS[corner * 2];
            float t = CORNERS[corner * 2 + 1];
            strip[vertex * 2] = flipHorizontal ? 1f - s : s;
            strip[vertex * 2 + 1] = flipVertical ? 1f - t : t;
        }
        return strip;
    }

    /** True when the picture lies on its side, so its width and height trade places. */
    public boolean isSideways() {
        return this == ROTATE_90 || this == ROTATE_270;
    }
}
