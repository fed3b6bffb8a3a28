// Stand-in for the GPU's texture upload: a Robolectric shadow of GLUtils whose uploads hand the
// bitmap to GlStandIn, which keeps it for the texture bound on the active unit.
package ads.internal.standin;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class GlUtilsStandIn {

    @Implementation
    protected static int native_texImage2D(int target, int level, int internalFormat, Bitmap bitmap, int type, int border) {
        GlStandIn.upload(bitmap);
        return 0;
    }

    @Implementation
    protected static int native_texSubImage2D(int target, int level, int x, int y, Bitmap bitmap, int format, int type) {
        GlStandIn.upload(bitmap);
        return 0;
    }
}
