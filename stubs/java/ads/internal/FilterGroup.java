// Replacement for the GPU image library's filter group: a chain of filters drawn one after the
// other through two framebuffers, itself a filter that a view or renderer takes.
package ads.internal;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterGroup extends BaseGlProgram {
    /** Later passes read a framebuffer texture, which is already upright: no turn, no mirror. */
    private final FloatBuffer fullCube = GlRenderer.buffer(GlRenderer.CUBE);
    private final FloatBuffer plainCoordinates = GlRenderer.buffer(new float[] {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    // Filters can be added from the UI thread while the GL thread draws.
    private final List<BaseGlProgram> filters = new CopyOnWriteArrayList<>();
    private final int[] frameBuffers = new int[2];
    private final int[] frameTextures = new int[2];
    private int bufferWidth;
    private int bufferHeight;

    /**
     * Appends a filter. Order is kept, one filter may stand several times, and a filter added
     * after the group went to a view still takes effect at the next draw. Null is ignored.
     */
    public void addFilter(BaseGlProgram filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    List<BaseGlProgram> getFilters() {
        return new ArrayList<>(filters);
    }

    @Override
    public void init() {
        super.init();
        for (BaseGlProgram filter : filters) {
            filter.ensureInitialized();
        }
    }

    @Override
    public void destroy() {
        deleteFrameBuffers();
        for (BaseGlProgram filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        for (BaseGlProgram filter : filters) {
            filter.onSizeChanged(width, height);
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cube, FloatBuffer textureCoordinates) {
        runPending();
        List<BaseGlProgram> chain = getFilters();
        if (chain.isEmpty()) {
            super.draw(textureId, cube, textureCoordinates);
            return;
        }
        int width = getViewWidth();
        int height = getViewHeight();
        // Frame buffers are made here at draw time whenever the view size differs from theirs, and
        // two of them serve any chain length in turn; the library's group instead makes one per
        // gap between filters when its output size changes.
        if (chain.size() > 1 && (bufferWidth != width || bufferHeight != height)) {
            createFrameBuffers(width, height);
        }
        int input = textureId;
        for (int i = 0; i < chain.size(); i++) {
            BaseGlProgram filter = chain.get(i);
            if (!filter.isInitialized()) {
                filter.ensureInitialized();
                filter.onSizeChanged(width, height);
            }
            boolean last = i == chain.size() - 1;
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i % 2]);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Every pass after the first takes the same plain coordinates, unlike the library's
            // group, which hands its last filter flipped coordinates when the chain holds an even
            // number of filters.
            filter.draw(input, i == 0 ? cube : fullCube, i == 0 ? textureCoordinates : plainCoordinates);
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                input = frameTextures[i % 2];
            }
        }
    }

    private void createFrameBuffers(int width, int height) {
        deleteFrameBuffers();
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, frameTextures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        bufferWidth = width;
        bufferHeight = height;
    }

    private void deleteFrameBuffers() {
        if (bufferWidth != 0) {
            GLES20.glDeleteTextures(2, frameTextures, 0);
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            bufferWidth = 0;
            bufferHeight = 0;
        }
    }
}
