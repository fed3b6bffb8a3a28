package ads.internal;

import android.graphics.Rect;

/**
 * Moves the whole crop box without resizing it, then pushes it back inside the image.
 */
final class EdgeAdjuster extends CropHandler {
	
	EdgeAdjuster() {
		// Takes no edges, since every edge is moved by the same amount.
		super(null, null);
	}

	@Override
	final void adjustEdges(float x, float y, Rect imageRect, float snapRadius) {
		float left = CropEdges.LEFT.coordinate;
		float top = CropEdges.TOP.coordinate;
		float right = CropEdges.RIGHT.coordinate;
		float bottom = CropEdges.BOTTOM.coordinate;
		float centerX = (left + right) / 2;
		float centerY = (top + bottom) / 2;
		// Offset that puts the box centre on the touch point, e.g. box 0..100 and x=80 gives +30.
		float translateX = x - centerX;
		float translateY = y - centerY;
		CropEdges.LEFT.coordinate += translateX;
		CropEdges.TOP.coordinate += translateY;
		CropEdges.RIGHT.coordinate += translateX;
		CropEdges.BOTTOM.coordinate += translateY;

		// An edge past the border, or within snap distance of it, goes onto it and the opposite
		// edge follows by the same amount; left is checked first, so right is ignored when both
		// overflow.
		if (CropEdges.LEFT.isOutsideRect(imageRect, snapRadius)) {
			float deltaX = CropEdges.LEFT.snapToRect(imageRect);
			CropEdges.RIGHT.coordinate += deltaX;
		} else if (CropEdges.RIGHT.isOutsideRect(imageRect, snapRadius)) {
			float deltaX = CropEdges.RIGHT.snapToRect(imageRect);
			CropEdges.LEFT.coordinate += deltaX;
		}

		if (CropEdges.TOP.isOutsideRect(imageRect, snapRadius)) {
			float deltaY = CropEdges.TOP.snapToRect(imageRect);
			CropEdges.BOTTOM.coordinate += deltaY;
		} else if (CropEdges.BOTTOM.isOutsideRect(imageRect, snapRadius)) {
			float deltaY = CropEdges.BOTTOM.snapToRect(imageRect);
			CropEdges.TOP.coordinate += deltaY;
		}
	}

	@Override
	final void adjustEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
		adjustEdges(x, y, imageRect, snapRadius);
	}
}
