/*
 * Unit tests for the loader's pool, transformation, dispatch and retry pieces, each building one
 * piece directly and checking what it returns. The tests run under Robolectric with native
 * graphics, so bitmaps have real sizes and can be reconfigured and cropped. No state is shared
 * between tests. Key stands in for a pool key so a test can count how often the map recycles each
 * key object.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The first commit's pool strategy, transformations and retry policy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderPiecesTest {

    /**
     * Two Key objects are equal when their names match, so a fresh Key("b") finds the group stored
     * under another Key("b"). The recycled counter shows which of two equal objects the map handed
     * back for recycling.
     */
    static final class Key implements Poolable {
        final String name;
        /**
         * Starts at 0 and goes up by one on each recycle call.
         */
        int recycled;

        Key(String name) {
            this.name = name;
        }

        @Override
        public void recycle() {
            recycled++;
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode must both use only name; if they diverged, the hash lookup with
            // a new Key at the get call would miss.
            return o instanceof Key && ((Key) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    /**
     * Trace: a and b are put, then again, which equals a, so the map recycles again (count 1) and
     * adds a2 to a's group. get(b) makes b the most recently requested, so removeLast drains group
     * a first, last value first: a2, then a1. It then returns null, and a has been recycled once
     * by the time its group empties.
     */
    @Test
    public void groupedLinkedMapDrainsLeastRecentlyRequestedGroupFirst() {
        GroupedLinkedMap<Key, String> map = new GroupedLinkedMap<>();
        Key a = new Key("a");
        Key again = new Key("a");
        map.put(a, "a1");
        map.put(new Key("b"), "b1");
        map.put(again, "a2");
        assertEquals(1, again.recycled);

        assertEquals("b1", map.get(new Key("b")));
        assertEquals("a2", map.removeLast());
        assertEquals("a1", map.removeLast());
        assertNull(map.removeLast());
        assertEquals(1, a.recycled);
    }

    /**
     * Worked numbers for ARGB_8888 at 4 bytes a pixel: the pooled 100x100 holds 40000 bytes. A
     * 40x40 request needs 6400, a ratio of 6.25, so it gets null. A 50x50 request needs 10000, a
     * ratio of exactly 4, so the pooled bitmap is handed out, reconfigured to 50 wide, and leaves
     * the pool empty.
     */
    @Test
    public void sizeStrategyReusesBitmapsUpToFourTimesTheRequest() {
        BitmapSizeStrategy strategy = new BitmapSizeStrategy();
        Bitmap pooled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        strategy.put(pooled);

        assertNull(strategy.get(40, 40, Bitmap.Config.ARGB_8888));
        Bitmap reused = strategy.get(50, 50, Bitmap.Config.ARGB_8888);
        assertSame(pooled, reused);
        assertEquals(50, reused.getWidth());
        assertNull(strategy.get(50, 50, Bitmap.Config.ARGB_8888));

        // Putting the reconfigured bitmap back files it under its new size, and removeLast still
        // returns the same object, then null once empty.
        strategy.put(reused);
        assertSame(pooled, strategy.removeLast());
        assertNull(strategy.removeLast());
    }

    @Test
    public void transformationsGiveTheirSizes() {
        BitmapPool pool = new DefaultBitmapPool();
        Bitmap wide = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);

        // Centre crop always fills the whole box, so the 640x480 source comes out exactly 100x100.
        Bitmap cropped = Transformation.CENTER_CROP.transform(wide, pool, 100, 100);
        assertEquals(Arrays.asList(100, 100), Arrays.asList(cropped.getWidth(), cropped.getHeight()));
        // Fit scales by the smaller ratio: min(100/640, 200/480) = 0.156, giving 100x75.
        Bitmap fitted = Transformation.FIT_CENTER.transform(wide, pool, 100, 200);
        assertEquals(Arrays.asList(100, 75), Arrays.asList(fitted.getWidth(), fitted.getHeight()));
        // A box taller than wide, but less tall than the picture: the height limits.
        Bitmap tall = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        // Here min(200/100, 300/400) = 0.75, giving 75x300.
        Bitmap fittedTall = Transformation.FIT_CENTER.transform(tall, pool, 200, 300);
        assertEquals(Arrays.asList(75, 300), Arrays.asList(fittedTall.getWidth(), fittedTall.getHeight()));
        // NONE hands back the very same bitmap object, whatever the box.
        assertSame(wide, Transformation.NONE.transform(wide, pool, 1, 1));

        ArrayList<TransformationLoader<String>> loaders = new ArrayList<>();
        loaders.add(loader(Transformation.CENTER_CROP));
        loaders.add(loader(Transformation.FIT_CENTER));
        // The crop already yields exactly 60x80, and fitting a 60x80 picture into 60x80 changes
        // nothing. Cropping after fitting would also give 60x80, so this checks only that both
        // transformations run, not their order.
        Bitmap both = new MultiTransformationLoader<String>(loaders).build("model").transform(wide, pool, 60, 80);
        assertEquals(Arrays.asList(60, 80), Arrays.asList(both.getWidth(), both.getHeight()));

        try {
            // A zero width must be rejected with IllegalArgumentException rather than producing an
            // empty bitmap.
            Transformation.CENTER_CROP.transform(wide, pool, 0, 100);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * The load must complete within the load call itself when the cache hits. No looper is idled
     * before the drawable is checked.
     */
    @Test
    public void dispatcherServesACachedBitmapAtOnce() {
        Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        NinePatchTools.ImageMemoryCache cache = new NinePatchTools.ImageMemoryCache() {
            @Override
            public Bitmap getBitmap(String key) {
                // Matching on the end of the key keeps the test independent of any prefix the
                // dispatcher puts before the URL.
                return key.endsWith("http://host/a.png") ? cached : null;
            }

            @Override
            public void putBitmap(String key, Bitmap bitmap) {
            }
        };
        ImageTarget view = new ImageTarget(RuntimeEnvironment.getApplication(), null);
        new Dispatcher(new RequestQueue(), cache).load("http://host/a.png", new Dispatcher.DispatcherListener(view, false));
        assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /**
     * Wraps one fixed transformation: the loader's key is the transformation's key, and build
     * ignores the model item.
     */
    private static TransformationLoader<String> loader(Transformation transformation) {
        return new TransformationLoader<String>() {
            @Override
            public String getKey() {
                return transformation.getKey();
            }

            @Override
            public Transformation build(String item) {
                return transformation;
            }
        };
    }

    /**
     * With a 1000 ms start, 2 retries and a multiplier of 2, each retry adds timeout times 2: 1000
     * + 2000 = 3000, then 3000 + 6000 = 9000. The third call is over the limit and rethrows the
     * same error object, while attempts still counts it, reaching 3.
     */
    @Test
    public void retryPolicyGrowsTimeoutThenRethrows() throws Exception {
        RetryPolicy policy = new RetryPolicy(1000, 2, 2f);
        RequestError timeout = new RequestError();
        policy.onRetry(timeout);
        assertEquals(3000, policy.timeoutMs);
        policy.onRetry(timeout);
        assertEquals(9000, policy.timeoutMs);
        try {
            policy.onRetry(timeout);
            fail();
        } catch (RequestError thrown) {
            assertSame(timeout, thrown);
        }
        assertEquals(3, policy.attempts);
    }
}
