package ads.internal;

import android.graphics.Rect;

/**
 * What a drag on one part of the crop box does to the shared CropEdges. The edges given are the
 * ones this part moves; null where it moves none of that kind.
 */
abstract class CropHandler {

	private final CropEdges horizontalEdge;
	private final CropEdges verticalEdge;

	CropHandler(CropEdges horizontalEdge, CropEdges verticalEdge) {
		this.horizontalEdge = horizontalEdge;
		this.verticalEdge = verticalEdge;
	}

	/** A drag with a free ratio: each of this part's edges follows the finger. */
	void adjustEdges(float x, float y, Rect imageRect, float snapRadius) {
		if (horizontalEdge != null) {
			horizontalEdge.moveTo(x, y, imageRect, snapRadius, 1);
		}
		if (verticalEdge != null) {
			verticalEdge.moveTo(x, y, imageRect, snapRadius, 1);
		}
	}

	/** A drag that keeps width / height at aspectRatio. */
	abstract void adjustEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius);
}
