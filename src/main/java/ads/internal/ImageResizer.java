package ads.internal;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.util.LinkedList;

/**
 * Image scale and rotation routines.
 */
public final class ImageResizer {

	/**
	 * Checked once at class load. inMutable exists only from API 11, so defaultOptions sets it
	 * only when this is true.
	 */
	private static final boolean SUPPORTS_MUTABLE =
		Build.VERSION.SDK_INT >= 11; // Build.VERSION_CODES.HONEYCOMB;

	/** Cache of temp byte arrays for decoding bitmaps. */
	private final LinkedList<byte[]> bytePool = new LinkedList<>();
	
	/** Bitmap pool for reusing bitmaps. */
	private final BitmapPool bitmapPool;

	/** The default decode options to be used on bitmaps. */
	private final BitmapFactory.Options decodeOptions;

    /**
     * Constructs ImageResizer, for byte pool, bitmap pool and decode options.
     *
     * @param bitmapPool a bitmap pool, or null to use a default
     * @param decodeOptions default options for BitmapFactory, or null to use a default
     */
    @Deprecated
    public ImageResizer(BitmapPool bitmapPool, BitmapFactory.Options decodeOptions) {
        
    	// Null arguments fall back to defaults, so neither field is ever null after construction.
    	if (bitmapPool != null)
    		this.bitmapPool = bitmapPool;
    	else
    		this.bitmapPool = new DefaultBitmapPool();
    	
        if (decodeOptions != null)
        	this.decodeOptions = decodeOptions;
        else
        	this.decodeOptions = defaultOptions();
    }
    
    /**
     * TargetApi only silences the API-level lint check for inMutable. The SUPPORTS_MUTABLE test is
     * what keeps it from being set on older releases.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static BitmapFactory.Options defaultOptions() {

        // Config to use in a lower memory setting.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inScaled = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Sample size 1 decodes at full size, and inScaled false stops the decoder from rescaling
        // by density.
        options.inSampleSize = 1;
        
        if (SUPPORTS_MUTABLE)
            options.inMutable = true; // API 11
            
        return options;
    }

    /** Default constructor for ImageResizer with defaults. */
    public ImageResizer() {
    	
        this(null, null);
    }

	/**
	 * Decode a bitmap from the input stream using the given options, and processing.
	 */
	public final Bitmap resize(InputStream is, int reqWidth, int reqHeight,
			BitmapDecoder bitmapDecoder, Transformation bitmapTransformation) {

		// Two separate buffers are taken because both are in use during the same decode. One backs
		// the stream wrapper and the other becomes the decoder's temp storage.
		byte[] bytes = acquireBuffer();
		byte[] tempStorage = acquireBuffer();
		
		// A fresh Options object is built for every call, so per-decode fields such as
		// inTempStorage never touch the shared decodeOptions.
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		BitmapFactory.Options defaultOptions = decodeOptions;

		// A field is copied only on releases that have it: inPreferQualityOverSpeed from API 10,
		// inMutable from API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB /*11*/) {
			copyOptions(defaultOptions, localOptions);
			localOptions.inPreferQualityOverSpeed = defaultOptions.inPreferQualityOverSpeed;
			localOptions.inMutable = defaultOptions.inMutable;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 /*10*/) { 
			copyOptions(defaultOptions, localOptions);
			localOptions.inPreferQualityOverSpeed = defaultOptions.inPreferQualityOverSpeed;
		}
		else
			copyOptions(defaultOptions, localOptions);

		// Set after copying, because copyOptions does not carry inTempStorage.
		localOptions.inTempStorage = tempStorage;

		RecyclableInputStream recyclableInputStream = new RecyclableInputStream(is, bytes);
		Bitmap sourceBitmap = bitmapDecoder.decode(recyclableInputStream, localOptions, bitmapPool, reqWidth, reqHeight);
		Bitmap dstBitmap = bitmapTransformation.transform(sourceBitmap, bitmapPool, reqWidth, reqHeight);

		// If the transformation returned a new bitmap, the source goes back to the pool, or is
		// recycled if the pool refuses it. If the same bitmap came back, it is the result and must
		// stay live.
		if (sourceBitmap != dstBitmap)
			if (!bitmapPool.put(sourceBitmap))
				sourceBitmap.recycle();

		// Buffers go back only after decode and transform both return. If either throws, these
		// arrays are not returned and later calls allocate new ones.
		synchronized (bytePool) {
			bytePool.offer(bytes);
		}
			
		synchronized (bytePool) {
			bytePool.offer(tempStorage);
		}

		return dstBitmap;
	}

	/**
	 * Acquires a byte buffer of 16KB.
	 * @return 16kb temp byte array for decoding from inputStream.
	 */
    private byte[] acquireBuffer() {
    	
        byte[] value;
        
		// Only the poll is locked; a miss allocates outside the lock.
		synchronized (bytePool) {
			value = bytePool.poll();
		}
		
        // An empty pool allocates 16 KB. The pool is unbounded but never holds more arrays than
        // were in use at the same time.
        if (value == null) {
        	value = new byte[16 * 1024]; // 16kb
            if (Log.isLoggable("ImageResizer", Log.DEBUG))
                Log.d("ImageResizer", "Created temp bytes");
        }
        
        return value;
    }
	
	/**
     * Copies public members for {@link BitmapFactory.Options}.
     * 
     * @param input an old instance to be copied
     * @param output a new instance to be copied to
     */
    private static void copyOptions(BitmapFactory.Options input, BitmapFactory.Options output) {

    	// Version-dependent fields (inPreferQualityOverSpeed, inMutable) are copied by the caller,
    	// not here.
    	output.inDensity = input.inDensity;
        output.inDither = input.inDither;
        output.inInputShareable = input.inInputShareable;
        output.inPreferredConfig = input.inPreferredConfig;
        output.inPurgeable = input.inPurgeable;
        output.inSampleSize = input.inSampleSize;
        output.inScaled = input.inScaled;
        output.inScreenDensity = input.inScreenDensity;
        output.inTargetDensity = input.inTargetDensity;
    }
    
    /** 
     * Returns a cropped bitmap centered from the given dimensions of some
     * bitmap.
     *
     * @param target The bitmap to draw into, or null to create a new one.
     * @param inBitmap The bitmap to crop.
     * @param width The desired width of the returned bitmap, in pixels.
     * @param height The desired height of the returned bitmap, in pixels.
     * @return The centered cropped bitmap.
     */

    public static Bitmap centerCrop(Bitmap target, Bitmap inBitmap, int width, int height) {

    	// A null input returns null. An input already at the target size is returned as is, and
    	// target is left untouched.
    	if (inBitmap == null)
    		return null;

		if (inBitmap.getWidth() == width && inBitmap.getHeight() == height)
			return inBitmap;

		float xOffset = 0.f, yOffset = 0.f, scaleX, scaleY, scale;	

        Matrix m = new Matrix();
        
        // Cross-multiplying compares aspect ratios without dividing. Example: 400x200 into 100x100
        // gives 40000 > 20000, so scale = 100/200 = 0.5, scaled width 200, and xOffset = (100 -
        // 200) * 0.5 = -50.
        if (inBitmap.getWidth() * height > inBitmap.getHeight() * width) { // landscape
            scale = (float) height / (float) inBitmap.getHeight();
            xOffset = (width - scale * inBitmap.getWidth()) * 0.5f;
		}
        else { // portrait
			scale = (float) width / (float) inBitmap.getWidth();
			yOffset = (height - scale * inBitmap.getHeight()) * 0.5f;
        }
        
		scaleX = scaleY = scale;
		m.setScale(scaleX, scaleY);
        // Offsets are truncated toward zero and then shifted half a pixel, so -50 becomes -49.5.
        m.postTranslate((int) xOffset + 0.5f, (int) yOffset + 0.5f);
        
		// With no target supplied, a new bitmap is made in the source config, or ARGB_8888 when
		// that config is unknown.
		if (target == null)
			target = Bitmap.createBitmap(width, height, inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(inBitmap, m, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        return target;
    }

    /**
     * Returns a bitmap that fits in the given dimensions. One dimension will be
     * scaled to fit exactly while the other is scaled to some other value that
     * maintains the image's aspect ratio.
     *
     * @param inBitmap The Bitmap to be scaled.
     * @param pool A pool of Bitmaps.
     * @param width The desired width.
     * @param height The desired height.
     * @return A Bitmap with sizes in the given dimension.
     */
   
    public static Bitmap fitCenter( Bitmap inBitmap, BitmapPool pool, int width, int height ) {
    	
       float scale;
       
        // The side with the smaller ratio is fitted exactly, so the whole image fits, and the
        // other side is derived from the source aspect ratio. Example: 640x480
        // into 100x200 gives scale = 100/640 = 0.15625 and height = round(75.0) = 75, so the
        // output is 100x75.
        if ((float) width / inBitmap.getWidth() < (float) height / inBitmap.getHeight()) {
        	scale = (float) width / inBitmap.getWidth();
            height = Math.round(scale * inBitmap.getHeight());
        }
        else {
        	scale = (float) height / inBitmap.getHeight();
            width = Math.round(scale * inBitmap.getWidth());
        }

        Bitmap.Config config = inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        // The pool is tried first, and a new bitmap is created only on a miss.
        Bitmap outBitmap = pool.get(width, height, config);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(width, height, config);
        }

        Canvas canvas = new Canvas(outBitmap);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(inBitmap, m, paint);

        return outBitmap;
    }
    
    /**
     * Returns a given bitmap's rotation information from its EXIF metadata.
     * @see android.media.ExifInterface
     * @param exifOrientation metadata int
     * @return rotation information, or 0 if unavailable.
     */
    
    public static int exifToDegrees(int exifOrientation) {
        
        // Each flip orientation reports the same degrees as its matching rotation, so the
        // mirroring is not reflected. NORMAL, FLIP_HORIZONTAL and unknown values give 0.
        int rotate = 0;
        
    	switch (exifOrientation) {
        	case ExifInterface.ORIENTATION_ROTATE_180:
        	case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        		rotate = 180;
        		break;
        	case ExifInterface.ORIENTATION_TRANSPOSE:
        	case ExifInterface.ORIENTATION_ROTATE_90:
        		rotate = 90;
        		break;
        	case ExifInterface.ORIENTATION_TRANSVERSE:
        	case ExifInterface.ORIENTATION_ROTATE_270:
        		rotate = 270;
        		break;
            default:
            	rotate = 0;
            	break;
        }
    	
        return rotate;
    }
    
    /**
     * Scale, rotate, and/or invert image pixels to match the current camera orientation.
     * @param inBitmap to be repositioned
     * @param pool to be used
     * @param orientation EXIF orientation metadata
     * @return the repositioned bitmap, or the original bitmap if no change is needed.
     */
    public static Bitmap applyExifOrientation(Bitmap inBitmap, BitmapPool pool, int orientation) {
        
        // NORMAL and unknown values return the input itself, so callers must compare identity
        // before recycling the input.
        Matrix m = new Matrix();
        
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return inBitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            default:
                return inBitmap;
        }
        
        // Compute the size of the transformed bitmap.
        RectF inRect = new RectF(0, 0, inBitmap.getWidth(), inBitmap.getHeight());
        // Rotation is about the origin, so the mapped bounds can sit at negative coordinates. For
        // 90 degrees, (0,0,w,h) maps to (-h,0,0,w), giving an output of h by w.
        m.mapRect(inRect);
        int imageWidth = Math.round(inRect.width());
        int imageHeight = Math.round(inRect.height());

        Bitmap.Config config = inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(imageWidth, imageHeight, config);
        
        if (result == null)	
            result = Bitmap.createBitmap(imageWidth, imageHeight, config);
        
        // Translating by the mapped top-left moves the rotated or flipped image onto (0,0) of the
        // result, e.g. by +h in x for 90 degrees.
        m.postTranslate(-inRect.left, -inRect.top);
        
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(inBitmap, m, paint);
        
        return result;
    }
    
}
