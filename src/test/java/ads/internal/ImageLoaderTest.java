/*
 * Exercises the loader through ImageLoader's shared instance, set up as the editing screens do.
 * The tests check decoding, sampling and EXIF rotation, how a failure is reported, and the disk
 * and memory caches; LimitedDiskCache is also tested on its own. Every loader test calls init on
 * the shared instance again before loading. A Recorder captures the listener callbacks, and await
 * polls because decoding runs on the loader's threads.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The image loader as the editing screens set it up and call it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * One Recorder per request; each field holds the last value its callback passed in.
     */
    static final class Recorder extends ImageListener {
        boolean started;
        Bitmap bitmap;
        Throwable failure;

        @Override
        public void onLoadingStarted(String imageUri) {
            // Set during the displayImage call itself, which the first test checks before waiting.
            started = true;
        }

        @Override
        public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
            bitmap = loadedImage;
        }

        @Override
        public void onLoadingFailed(String imageUri, Throwable cause) {
            failure = cause;
        }

        void await() throws InterruptedException {
            // At most 500 rounds of 10 ms, about 5 seconds; stops at the first bitmap or failure
            // and asserts nothing itself.
            for (int i = 0; i < 500 && bitmap == null && failure == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** FilterEditActivity.onCreate's loader set-up, line for line; returns its options. */
    private static DisplayImageOptions configureAsFilterEditActivity(Context context) {
        DisplayImageOptions.OptionsBuilder builder = new DisplayImageOptions.OptionsBuilder();
        builder.cacheInMemory = false;
        builder.cacheOnDisk = false;
        builder.imageScaleType = ImageScaleType.EXACTLY;
        builder.decodingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        builder.considerExifParams = true;
        // The byte argument is passed as it stands.
        DisplayImageOptions loadOptions = new DisplayImageOptions(builder, (byte) 0);
        ImageLoaderConfig.ConfigBuilder configBuilder = new ImageLoaderConfig.ConfigBuilder(context);
        configBuilder.threadPoolSize = 3;
        configBuilder.denyCacheImageMultipleSizesInMemory = true;
        // Names disk-cache files by a hash of the URI, which the caching test rebuilds to find the
        // file.
        configBuilder.diskCacheFileNameGenerator = new FileNameGenerator();
        // 52428800 is 50 × 1024 × 1024, so 50 MiB.
        configBuilder.diskCacheSize = 52428800L;
        // LIFO runs the newest queued request first.
        configBuilder.tasksProcessingOrder = QueueOrder.LIFO;
        configBuilder.writeLogs = true;
        configBuilder.imageDecoder = new ImageDecoderDefault();
        // Fills in the settings not set above.
        configBuilder.applyDefaults();
        ImageLoaderConfig loaderConfig = new ImageLoaderConfig(configBuilder, (byte) 0);
        // init replaces the configuration on the process-wide instance.
        ImageLoader.getInstance().init(loaderConfig);
        return loadOptions;
    }

    /** A 400x200 JPEG, left half red and right half blue, with the given EXIF orientation. */
    private static File jpeg(int orientation) throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x 0 to 200 of the 400 width, so the left half is red.
        new Canvas(picture).drawRect(0, 0, 200, 200, red);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added after compress, which writes the JPEG without it.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void loadsPhotoSampledToTargetAndTurnedByExif() throws Exception {
        DisplayImageOptions options = configureAsFilterEditActivity(RuntimeEnvironment.getApplication());
        File photo = jpeg(ExifInterface.ORIENTATION_ROTATE_90);
        Recorder listener = new Recorder();

        // The 400x200 photo turned by 90 degrees is 200x400, then sampled exactly to the 100x200
        // target.
        ImageLoader.getInstance().displayImage("file://" + photo.getAbsolutePath(), new ImageSize(100, 200), options, listener);
        assertTrue(listener.started);
        listener.await();

        assertNull(listener.failure);
        assertEquals(100, listener.bitmap.getWidth());
        assertEquals(200, listener.bitmap.getHeight());
        // Turned a quarter clockwise: the red left half is now on top.
        assertEquals(Color.RED, nearest(listener.bitmap.getPixel(50, 40)));
        assertEquals(Color.BLUE, nearest(listener.bitmap.getPixel(50, 160)));
    }

    private static int nearest(int pixel) {
        // Classes a pixel by which channel is stronger, which tolerates JPEG noise.
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void missingFileReachesFailure() throws Exception {
        DisplayImageOptions options = configureAsFilterEditActivity(RuntimeEnvironment.getApplication());
        Recorder listener = new Recorder();

        // A plain path without a scheme; its failure still arrives as FileNotFoundException.
        ImageLoader.getInstance().displayImage("/no/such/photo.jpg", new ImageSize(100, 100), options, listener);
        listener.await();

        assertNull(listener.bitmap);
        assertTrue(listener.failure instanceof FileNotFoundException);
    }

    @Test
    public void cachesOnDiskUnderAppCacheByHashAndInMemory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets up the shared loader and discards that set-up's options in favour of the ones
        // below.
        configureAsFilterEditActivity(context);
        // EditActivity's options: both caches on.
        DisplayImageOptions.OptionsBuilder builder = new DisplayImageOptions.OptionsBuilder();
        builder.cacheInMemory = true;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder.decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        builder.imageScaleType = ImageScaleType.EXACTLY;
        DisplayImageOptions options = new DisplayImageOptions(builder, (byte) 0);
        // The plain absolute path serves both as the source and as the cache key.
        String uri = jpeg(ExifInterface.ORIENTATION_NORMAL).getAbsolutePath();

        Recorder first = new Recorder();
        ImageLoader.getInstance().displayImage(uri, new ImageSize(200, 100), options, first);
        first.await();
        assertNotNull(first.bitmap);
        // Disk-cache files sit in uil-images under the app cache, named by the URI's hash.
        File cached = new File(new File(context.getCacheDir(), "uil-images"), new FileNameGenerator().hash(uri));
        // Same length as the source, so the cache holds the original bytes, not a re-encoded
        // picture.
        assertEquals(new File(uri).length(), cached.length());

        // Served from memory at once, without another load.
        Recorder second = new Recorder();
        ImageLoader.getInstance().displayImage(uri, new ImageSize(200, 100), options, second);
        // The memory hit is delivered during the call itself, and it is the same object the first
        // load produced.
        assertSame(first.bitmap, second.bitmap);
    }

    @Test
    public void limitedDiskCacheDropsLeastRecentlyUsedPastItsLimit() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "limited");
        FileNameGenerator names = new FileNameGenerator();
        // A 250-byte limit, so a third 100-byte entry pushes the total past it.
        LimitedDiskCache cache = new LimitedDiskCache(dir, null, names, 250);
        byte[] hundred = new byte[100];

        cache.save("a", new ByteArrayInputStream(hundred));
        cache.save("b", new ByteArrayInputStream(hundred));
        // Reading a marks it as recently used, which leaves b as the least recently used entry.
        assertNotNull(cache.get("a"));
        // With c the total is 300 bytes, over 250, so b is dropped and 200 bytes remain.
        cache.save("c", new ByteArrayInputStream(hundred));

        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        // The dropped entry's file is deleted from disk too, not only from the index.
        assertFalse(new File(dir, names.hash("b")).exists());
        assertNotNull(cache.get("c"));
    }
}
