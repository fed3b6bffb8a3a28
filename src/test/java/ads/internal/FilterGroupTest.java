/*
 * Runs PhotoGLView's renderer by hand, with no GL thread, to check how a FilterGroup draws. It
 * draws its filters in insertion order, repeats a filter added twice, tolerates a null, picks up a
 * filter added after the group was set, and lets a filter move to another group. It also checks
 * Rotation's texture corners and the vertex cube that fits the picture inside the surface. The
 * surface helper calls onSurfaceCreated and then onSurfaceChanged, the order a GL thread uses,
 * before any onDrawFrame.
 */
package ads.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chains on the GL view: the order, reuse and geometry that the screens' effects rest on. */
@RunWith(RobolectricTestRunner.class)
public class FilterGroupTest {

    /** A pass-through filter that notes each draw. */
    private static final class Noting extends BaseGlProgram {
        private final List<String> drawn;
        private final String name;

        Noting(List<String> drawn, String name) {
            this.drawn = drawn;
            this.name = name;
        }

        @Override
        public void draw(int textureId, FloatBuffer cube, FloatBuffer textureCoordinates) {
            drawn.add(name);
            // The base draw still runs, so the filter renders as a pass-through while its name is
            // recorded.
            super.draw(textureId, cube, textureCoordinates);
        }
    }

    /** The view's renderer, driven as its GL thread would be. */
    private static GlRenderer surface(PhotoGLView view, int width, int height) {
        // The renderer is reached through the view's renderer field and its imageHolder; every GL
        // callback here gets null for its GL objects.
        GlRenderer renderer = view.renderer.imageHolder;
        renderer.onSurfaceCreated(null, null);
        // The width and height set the surface that the picture's cube is fitted into.
        renderer.onSurfaceChanged(null, width, height);
        return renderer;
    }

    @Test
    public void drawsItsFiltersInOrderWithDuplicatesAndLateAdditions() {
        List<String> drawn = new ArrayList<>();
        Noting a = new Noting(drawn, "a");
        Noting late = new Noting(drawn, "late");
        FilterGroup group = new FilterGroup();
        group.addFilter(a);
        group.addFilter(new Noting(drawn, "b"));
        group.addFilter(a);
        // A null entry is accepted and adds nothing to the drawn list.
        group.addFilter(null);
        PhotoGLView view = new PhotoGLView(RuntimeEnvironment.getApplication(), null);
        view.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        view.setFilter(group);
        // Added after setFilter, this filter is still drawn and initialized on the next frame.
        group.addFilter(late);
        surface(view, 8, 8).onDrawFrame(null);
        // a appears twice because it was added twice; the group keeps duplicates.
        assertEquals(Arrays.asList("a", "b", "a", "late"), drawn);
        assertTrue(late.isInitialized());
    }

    @Test
    public void aFilterMovesToTheNextGroupAndIsLinkedThere() {
        List<String> drawn = new ArrayList<>();
        Noting adjuster = new Noting(drawn, "adjuster");
        FilterGroup first = new FilterGroup();
        first.addFilter(adjuster);
        PhotoGLView view = new PhotoGLView(RuntimeEnvironment.getApplication(), null);
        view.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        view.setFilter(first);
        GlRenderer renderer = surface(view, 8, 8);
        renderer.onDrawFrame(null);
        FilterGroup next = new FilterGroup();
        next.addFilter(adjuster);
        // The adjuster now belongs to a second group while the first group is replaced.
        view.setFilter(next);
        renderer.onDrawFrame(null);
        // The old group is no longer initialized, yet the filter it shared stays initialized and
        // draws in the new group on the next frame.
        assertFalse(first.isInitialized());
        assertTrue(adjuster.isInitialized());
        assertEquals(Arrays.asList("adjuster", "adjuster"), drawn);
    }

    @Test
    public void rotationsTurnAndMirrorTheTextureCorners() {
        // Each array is four (x, y) texture corners. NORMAL gives (0,1), (1,1), (0,0), (1,0), and
        // ROTATE_90 gives (1,1), (1,0), (0,1), (0,0).
        assertArrayEquals(new float[] {0, 1, 1, 1, 0, 0, 1, 0}, Rotation.NORMAL.textureCoordinates(false, false), 0f);
        assertArrayEquals(new float[] {1, 1, 1, 0, 0, 1, 0, 0}, Rotation.ROTATE_90.textureCoordinates(false, false), 0f);
        // ROTATE_180 is NORMAL's four corners in reverse order.
        assertArrayEquals(new float[] {1, 0, 0, 0, 1, 1, 0, 1}, Rotation.ROTATE_180.textureCoordinates(false, false), 0f);
        // The first flag mirrors x (each x becomes 1 - x); the second, on the next line, mirrors
        // y.
        assertArrayEquals(new float[] {1, 1, 0, 1, 1, 0, 0, 0}, Rotation.NORMAL.textureCoordinates(true, false), 0f);
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 1, 1}, Rotation.NORMAL.textureCoordinates(false, true), 0f);
    }

    @Test
    public void thePictureFitsInsideTheSurfaceKeepingItsAspect() {
        PhotoGLView view = new PhotoGLView(RuntimeEnvironment.getApplication(), null);
        view.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        GlRenderer renderer = surface(view, 100, 100);
        // A 200x100 picture in a 100x100 surface is limited by its width. It spans x -1..1 but
        // only half the height, y -0.5..0.5.
        assertArrayEquals(new float[] {-1, -0.5f, 1, -0.5f, -1, 0.5f, 1, 0.5f}, renderer.getCube(), 1e-6f);
        view.setRotation(Rotation.ROTATE_90, false, false);
        // Turned 90 degrees, the picture is taller than wide, so now its height fills -1..1 and
        // its width halves.
        assertArrayEquals(new float[] {-0.5f, -1, 0.5f, -1, -0.5f, 1, 0.5f, 1}, renderer.getCube(), 1e-6f);
    }
}
