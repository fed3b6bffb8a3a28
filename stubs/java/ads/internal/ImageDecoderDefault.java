// Replacement for the bundled image loader's decoder: local image files, sampled to the target size, turned by EXIF.
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ImageDecoderDefault {

    public ImageDecoderDefault() {
    }

    /** The local file a uri names: a plain path, or a path behind the "file:" scheme. */
    static String toPath(String uri) throws IOException {
        if (uri.startsWith("file:")) {
            return new File(uri.substring("file:".length())).getPath();
        }
        if (uri.contains("://")) {
            throw new IOException("Unsupported uri scheme");
        }
        return uri;
    }

    /**
     * Decodes the request's file. With scale type EXACTLY and a target size, the image (as turned
     * by EXIF) is sampled down by powers of two while it stays at least that size, then scaled to
     * fit inside it; it is never scaled up.
     */
    public Bitmap decode(ImageRequest request) throws IOException {
        String path = toPath(request.sourceId);
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("image file not found");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Image can't be decoded");
        }

        int degrees = 0;
        if (request.prefer && "image/jpeg".equals(bounds.outMimeType)) {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = ImageResizer.exifToDegrees(orientation);
        }
        boolean turned = degrees % 180 != 0;
        int shownWidth = turned ? bounds.outHeight : bounds.outWidth;
        int shownHeight = turned ? bounds.outWidth : bounds.outHeight;

        float scale = 1f;
        ImageSize target = request.source;
        if (request.target == ImageScaleType.EXACTLY && target != null && target.width > 0 && target.height > 0) {
            scale = Math.min(1f, Math.min((float) target.width / shownWidth, (float) target.height / shownHeight));
        }
        int sample = 1;
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }

        BitmapFactory.Options options = request.decodeOptions;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IOException("Image can't be decoded");
        }

        int outWidth = Math.max(1, Math.round(shownWidth * scale));
        int outHeight = Math.max(1, Math.round(shownHeight * scale));
        // The size before turning, on the decoded bitmap's own axes.
        int rawWidth = turned ? outHeight : outWidth;
        int rawHeight = turned ? outWidth : outHeight;
        if (degrees == 0 && decoded.getWidth() == rawWidth && decoded.getHeight() == rawHeight) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.setScale((float) rawWidth / decoded.getWidth(), (float) rawHeight / decoded.getHeight());
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }
}
