// Stand-in for the camera device: a Robolectric shadow of android.hardware.Camera. A shot delivers
// the JPEG bytes of the image file named by the system property standin.camera.image; everything
// else is Robolectric's own camera shadow.
package ads.internal.standin;

import android.hardware.Camera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

    public static final String IMAGE_PROPERTY = "standin.camera.image";

    @RealObject private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            String path = System.getProperty(IMAGE_PROPERTY);
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(path)), camera);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
