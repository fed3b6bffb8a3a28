/*
 * Holds styleable attribute tables in the Android R.styleable pattern. Each int array lists the
 * attribute resource ids one view reads, for use with obtainStyledAttributes. Each Name_attr
 * constant is the position of that attribute within its array, and so also its index in the
 * TypedArray that obtainStyledAttributes returns. The constants and the arrays must stay in step:
 * reordering or extending an array without renumbering its constants makes TypedArray lookups read
 * the wrong attribute.
 */
package ads.internal;

public final class StyleableIds {
    /**
     * Indexes follow array position, not declaration order: border is 0, border_width 1 and
     * border_color 2.
     */
    public static final int CircularImageView_border = 0;
    public static final int CircularImageView_border_color = 2;
    public static final int CircularImageView_border_width = 1;
    public static final int CircularImageView_shadow = 3;
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_imageResource = 4;
    /**
     * HoloCircularProgressBar_android_gravity is 0 because that framework id, 16842927, is the
     * first entry in its array.
     */
    public static final int HoloCircularProgressBar_android_gravity = 0;
    public static final int HoloCircularProgressBar_marker_progress = 3;
    public static final int HoloCircularProgressBar_marker_visible = 7;
    public static final int HoloCircularProgressBar_progress = 2;
    public static final int HoloCircularProgressBar_progress_background_color = 5;
    public static final int HoloCircularProgressBar_progress_color = 4;
    public static final int HoloCircularProgressBar_stroke_width = 1;
    public static final int HoloCircularProgressBar_thumb_visible = 6;
    /**
     * HorizontalListView_dividerWidth is 3, the position of the only app-defined id, which sits at
     * the end of the array.
     */
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    /**
     * The three constants are declared in the order max, maxHeight, maxWidth, yet carry 2, 1 and
     * 0, because each constant follows the sorted array position.
     */
    public static final int ProgressBar_android_max = 2;
    public static final int ProgressBar_android_maxHeight = 1;
    public static final int ProgressBar_android_maxWidth = 0;
    public static final int ProgressBar_android_minHeight = 7;
    public static final int ProgressBar_android_minWidth = 6;
    public static final int ProgressBar_android_progress = 3;
    public static final int ProgressBar_android_progressDrawable = 5;
    public static final int ProgressBar_android_secondaryProgress = 4;
    /**
     * The single framework entry sits at index 0, and the riv_ attributes fill indexes 1 through
     * 8.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_riv_border_color = 3;
    public static final int RoundedImageView_riv_border_width = 2;
    public static final int RoundedImageView_riv_corner_radius = 1;
    public static final int RoundedImageView_riv_mutate_background = 4;
    public static final int RoundedImageView_riv_oval = 5;
    public static final int RoundedImageView_riv_tile_mode = 6;
    public static final int RoundedImageView_riv_tile_mode_x = 7;
    public static final int RoundedImageView_riv_tile_mode_y = 8;
    public static final int SeekBar_android_thumb = 0;
    public static final int SeekBar_android_thumbOffset = 1;
    public static final int Theme_android_disabledAlpha = 0;
    public static final int Theme_circularImageViewStyle = 1;
    /**
     * Each array is in ascending id order, and the index constants above point into that order.
     * For example, CircularImageView_shadow, which is 3, reads the value for 2130771976.
     */
    public static final int[] CircularImageView = new int[]{2130771973, 2130771974, 2130771975, 2130771976};
    public static final int[] CropImageView = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    public static final int[] HoloCircularProgressBar = new int[]{16842927, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
    public static final int[] HorizontalListView = new int[]{16842976, 16843049, 16843685, 2130771994};
    public static final int[] ProgressBar = new int[]{16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072};
    public static final int[] RoundedImageView = new int[]{16843037, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
    public static final int[] SeekBar = new int[]{16843074, 16843075};
    /**
     * Theme_circularImageViewStyle is 1, pointing at 2130771977 here.
     */
    public static final int[] Theme = new int[]{16842803, 2130771977};
}
