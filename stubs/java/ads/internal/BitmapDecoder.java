// Replacement for the bundled Glide-like stream decoder interface.
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public interface BitmapDecoder {
    Bitmap decode(InputStream is, BitmapFactory.Options options, BitmapPool pool, int width, int height);
}
