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
	final void adjustEdges(float x, float y, Rect imageRect, float aspect) {
		float left = Edge.LEFT.value;
		float top = Edge.TOP.value;
		float right = Edge.RIGHT.value;
		float bottom = Edge.BOTTOM.value;
		float centerX = (left + right) / 2;
		float centerY = (top + bottom) / 2;
		// Offset that puts the box centre on the touch point, e.g. box 0..100 and x=80 gives +30.
		float translateX = x - centerX;
		float translateY = y - centerY;
		Edge.LEFT.value += translateX;
		Edge.TOP.value += translateY;
		Edge.RIGHT.value += translateX;
		Edge.BOTTOM.value += translateY;

		// Only the opposite edge is shifted by the overflow here; left is checked first, so right
		// is ignored when both overflow.
		if (Edge.LEFT.isOutside(imageRect, aspect)) {
			float deltaX = Edge.LEFT.getOverflow(imageRect);
			Edge.RIGHT.value += deltaX;
		} else if (Edge.RIGHT.isOutside(imageRect, aspect)) {
			float deltaX = Edge.RIGHT.getOverflow(imageRect);
			Edge.LEFT.value += deltaX;
		}

		if (Edge.TOP.isOutside(imageRect, aspect)) {
			float deltaY = Edge.TOP.getOverflow(imageRect);
			Edge.BOTTOM.value += deltaY;
		} else if (Edge.BOTTOM.isOutside(imageRect, aspect)) {
			float deltaY = Edge.BOTTOM.getOverflow(imageRect);
			Edge.TOP.value += deltaY;
		}
	}

	@Override
	final void adjustEdgesWithPivot(float x, float y, float alt, Rect imageRect, float aspect) {
		adjustEdges(x, y, imageRect, aspect);
	}
}
