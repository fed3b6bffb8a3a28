// Replacement for the bundled Volley-like network image view: an ImageView with placeholder and error images.
package ads.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageTarget extends ImageView {
    public int placeholderResId;
    public int errorResId;

    public ImageTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
