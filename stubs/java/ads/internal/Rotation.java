// Replacement for the rotation enum of the GPU image library the app bundled: the quarter turns
// a picture is shown with. ImageRotation is this enum.
package ads.internal;

public enum Rotation {
    NORMAL, ROTATE_90, ROTATE_180, ROTATE_270
}
