package ads.internal;

import android.view.View;

/**
 * A corner or centre of a sticker on a StickerView (the owner), in view pixels.
 */
final class Anchor {
    int x;
    int y;

    Anchor(View owner, int x, int y) {
        this.x = x;
        this.y = y;
    }
}
