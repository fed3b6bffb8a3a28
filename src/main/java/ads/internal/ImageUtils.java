/*
 * Static helpers for the image screens: path splitting, a one-button alert, dp to pixel
 * conversion, reading one EXIF attribute, EXIF orientation to Rotation mapping, and small geometry
 * such as angle, distance and aspect-preserving fits. Separator and attribute strings come from
 * the private decodeString over a short byte table, and callers intern the results. No method here
 * keeps any state between calls.
 */
package ads.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.TypedValue;

import com.elfie.camera.R;

import java.io.IOException;

/**
 * イメージファイル関連のユーティリティ
 */
public final class ImageUtils {

    /**
     * パスを区切り文字で分割し、最後の要素を取得する
     *
     * @param imgPath イメージのパス
     * @return 最後の要素
     */
    public static String getLastPart(String imgPath) {
        // split takes a regular expression and drops trailing empty strings, so a path ending in
        // the separator returns the segment before it. Input made only of separators yields an
        // empty array, and index -1 then throws. getLastSegment repeats this exactly.
        String exe = imgPath.split(decodeString(mask & 0x60,
        		stringTable[7], stringTable[7]).intern())[imgPath
        		.split(decodeString(mask & 0x60,
        			stringTable[7], stringTable[7]).intern()).length - 1].toString();
        return exe;
    }

    /**
     * パスを区切り文字で分割し、最後の要素を取得する
     *
     * @param imgPath イメージのパス
     * @return 最後の要素
     */
    public static String getLastSegment(String imgPath) {
        String exe = imgPath.split(decodeString(mask & 0x60, stringTable[7], stringTable[7]).intern())[imgPath
                .split(decodeString(mask & 0x60, stringTable[7], stringTable[7]).intern()).length - 1].toString();
        return exe;
    }

    /**
     * パスの最後の区切り文字より後ろの部分を取得する
     *
     * @param filePath イメージのパス
     * @return 最後の区切り文字より後ろの部分
     */
    public static String getAfterLast(String filePath) {
        // When the separator is absent, lastIndexOf gives -1 and the +1 makes the whole string the
        // result. This separator is decoded with a different first argument from the split in the
        // two methods above.
        return filePath.substring(filePath.lastIndexOf(decodeString(33, stringTable[7], stringTable[7]).intern()) + 1, filePath.length());
    }

    /**
     * アラート表示する
     *
     * @param activity アクティビティ
     * @param title    タイトル
     * @param message  メッセージ
     */
    public static void showDialog(DetailActivity activity, String title, String message) {
        // The builder is bound to the given activity. The only button is the positive one,
        // labelled msg_confirm and handled by a DialogOkListener.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setPositiveButton(R.string.msg_confirm, new DialogOkListener());
        AlertDialog dialog = adb.create();
        dialog.show();
    }

    public static int dpToPx(Context context, int dp){
        // applyDimension multiplies by the display density and the cast truncates. For example, 10
        // dp at density 2.75 gives 27.5, returned as 27.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * EXIFを取得する
     * @param imagePath
     * @return EXIFの値、取得できない場合は既定値
     */
    public static String getExifValue(String imagePath) {
        // This decoded default is returned when the file cannot be read or the attribute is
        // missing or empty.
        String value = decodeString(mask & 0x5f, stringTable[7], stringTable[7]).intern();
        try {
            ExifInterface exif = new ExifInterface(imagePath);

            String attribute = exif.getAttribute(decodeString(stringTable[7] - 1, stringTable[7] - 1, stringTable[7]  - 1)
            		.intern());
            // A non-empty attribute replaces the default. An IOException from the ExifInterface
            // constructor is printed and the default kept.
            if (attribute != null && !attribute.equals("")) {
                value = exif.getAttribute(decodeString(stringTable[7] - 1, stringTable[7] - 1, stringTable[7]  - 1)
                		.intern());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;

    }

    public static Rotation toRotation(int value, Boolean mirrored) {
        // Both branches use the same mapping, so mirrored does not change the result, and a null
        // mirrored throws on unboxing. Undefined and any unlisted orientation, such as a flip or
        // transpose, give NORMAL.
        if (mirrored) {
            if (value == ExifInterface.ORIENTATION_ROTATE_270) {
                return Rotation.ROTATE_270;
            } else if (value == ExifInterface.ORIENTATION_UNDEFINED) {
                return Rotation.NORMAL;
            } else if (value == ExifInterface.ORIENTATION_ROTATE_90) {
                return Rotation.ROTATE_90;
            } else if (value == ExifInterface.ORIENTATION_ROTATE_180) {
                return Rotation.ROTATE_180;
            } else {
                return Rotation.NORMAL;
            }
        } else {
            if (value == ExifInterface.ORIENTATION_ROTATE_270) {
                return Rotation.ROTATE_270;
            } else if (value == ExifInterface.ORIENTATION_UNDEFINED) {
                return Rotation.NORMAL;
            } else if (value == ExifInterface.ORIENTATION_ROTATE_90) {
                return Rotation.ROTATE_90;
            } else if (value == ExifInterface.ORIENTATION_ROTATE_180) {
                return Rotation.ROTATE_180;
            } else {
                return Rotation.NORMAL;
            }
        }

    }

    public static double angleBetween(Point center, Point current, Point previous) {
        // atan2 receives x before y, so angles are measured from the y axis. The difference is not
        // wrapped, so the result can be anywhere from 0 to 360. For example, center (0,0), current
        // (1,0) and previous (0,1) give atan2(1,0) - atan2(0,1) = pi/2, which is 90 degrees.
        return Math.abs(Math.toDegrees(Math.atan2(current.x - center.x,
                current.y - center.y) - Math.atan2(previous.x - center.x, previous.y - center.y)));
    }

    public static int distance(int fromX, int fromY, int toX, int toY) {
        double x = Math.pow(toX - fromX, 2);
        double y = Math.pow(toY - fromY, 2);

        // Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1)
        // gives 1.
        return (int) Math.sqrt(x + y);
    }

    public static Point scaleToFit(Point aspectRatio, Point boundingDimensions) {
        Point newDimensions = new Point(0, 0);
        float aspectRatioFl = (float) aspectRatio.x / (float) aspectRatio.y;

        // Try to match the bounding width
        newDimensions.x = boundingDimensions.x;
        newDimensions.y = (int) ((float) boundingDimensions.x / aspectRatioFl);

        // If the new height does not fit in the bounding height try to fit that
        if (newDimensions.y > boundingDimensions.y) {
            aspectRatioFl = (float) newDimensions.x / (float) newDimensions.y;
            newDimensions.y = boundingDimensions.y;
            newDimensions.x = (int) ((float) newDimensions.y * aspectRatioFl);
        }

        return newDimensions;
    }

    public static Point fitSize(int width, int height, int maxWidth, int maxHeight) {
        Point newDimensions = new Point(0, 0);

        float aspectRatioFl = (float) width / (float) height;

        // Try to match the bounding width
        newDimensions.x = maxWidth;
        newDimensions.y = (int) ((float) newDimensions.x / aspectRatioFl);

        // If the new height does not fit in the bounding height try to fit that
        if (newDimensions.y > maxHeight) {
            aspectRatioFl = (float) newDimensions.x / (float) newDimensions.y;
            newDimensions.y = maxHeight;
            newDimensions.x = (int) ((float) newDimensions.y * aspectRatioFl);
        }

        return newDimensions;
    }

    public static float toNdc(int value) {
        // Maps a percentage from 0 to 100 linearly onto -1 to 1: 0 gives -1, 50 gives 0 and 100
        // gives 1.
        return value * 2.0f / 100.0f + -1.0f;
    }

	/**
	 * The string table
	 */
	private static final byte[] stringTable = {
		108, -104, -40, -50, 27, -17, -12, 1, -2, -27, 11, -19, -2, -9
	};
	
	/**
	 * Not final. Call sites AND it with constants, so it shapes every decoded argument.
	 */
	private static int mask = 190;
	
	/**
	 * Decode string
	 * @param valueOffset subtracted from 79 to give the first character
	 * @param indexOffset times 10 plus 4 gives the first table index
	 * @param lengthOffset times 10 subtracted from 11 gives the string length
	 * @return the decoded string
	 */
	private static String decodeString(int valueOffset, int indexOffset, int lengthOffset){
		// lengthOffset 0 gives an 11-byte result and 1 gives a single byte; 2 or more gives a
		// negative array size.
		byte[] resBuf = new byte[11 - lengthOffset * 10];
		int pos = 0, val = 79 - valueOffset;
		
		// Each later byte adds the next table entry plus 8, starting at index indexOffset*10 + 4.
		// An 11-byte result reads 10 entries, so it must start no later than index 4 of the 14.
		for (int i = indexOffset * 10 + 4; ; val += stringTable[i++] + 8) {
			resBuf[pos++] = (byte)val;
			 if (pos == resBuf.length)
				return new String(resBuf, 0);
		} 
	}

}
