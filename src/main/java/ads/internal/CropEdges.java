package ads.internal;

import android.graphics.Rect;

/**
 * The four edges of the crop box, in view coordinates. They are shared state: the crop view and
 * every CropHandler move the same box.
 */
enum CropEdges {
	LEFT, TOP, RIGHT, BOTTOM;

	/** The smallest side of the box, in pixels of the view. */
	static final float MIN_LENGTH = 40;

	float coordinate;

	static float getWidth() {
		return RIGHT.coordinate - LEFT.coordinate;
	}

	static float getHeight() {
		return BOTTOM.coordinate - TOP.coordinate;
	}

	private boolean isVertical() {
		return this == LEFT || this == RIGHT;
	}

	private CropEdges opposite() {
		return values()[(ordinal() + 2) % 4];
	}

	/** +1 where the inside of the box lies at larger coordinates (LEFT, TOP), else -1. */
	private int inward() {
		return ordinal() < 2 ? 1 : -1;
	}

	private float border(Rect rect) {
		return this == LEFT ? rect.left : this == TOP ? rect.top : this == RIGHT ? rect.right : rect.bottom;
	}

	/** True when the edge lies past the picture's border or less than snapRadius inside it. */
	boolean isOutsideRect(Rect imageRect, float snapRadius) {
		return (coordinate - border(imageRect)) * inward() < snapRadius;
	}

	/** Puts the edge on the picture's border and returns how far it moved (new - old). */
	float snapToRect(Rect imageRect) {
		float old = coordinate;
		coordinate = border(imageRect);
		return coordinate - old;
	}

	/**
	 * Moves the edge to x (LEFT, RIGHT) or y (TOP, BOTTOM), keeping the box at least MIN_LENGTH
	 * on both sides at the given width/height ratio, and snaps it to the picture's border.
	 */
	void moveTo(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
		float min = Math.max(MIN_LENGTH, isVertical() ? MIN_LENGTH * aspectRatio : MIN_LENGTH / aspectRatio);
		float limit = opposite().coordinate - inward() * min;
		coordinate = isVertical() ? x : y;
		if ((limit - coordinate) * inward() < 0) {
			coordinate = limit;
		}
		if (isOutsideRect(imageRect, snapRadius)) {
			snapToRect(imageRect);
		}
	}

	/** Sets this edge from the other three so that width / height is aspectRatio. */
	void applyAspectRatio(float aspectRatio) {
		float length = isVertical() ? getHeight() * aspectRatio : getWidth() / aspectRatio;
		coordinate = opposite().coordinate - inward() * length;
	}

	/**
	 * Whether snapping other to the picture's border, moving its opposite edge the other way by
	 * the same amount and then keeping the ratio with this edge would leave the picture.
	 */
	boolean isOutOfBounds(CropEdges other, Rect imageRect, float aspectRatio) {
		CropEdges[] edges = values();
		float[] saved = new float[edges.length];
		for (int i = 0; i < edges.length; i++) {
			saved[i] = edges[i].coordinate;
		}
		other.opposite().coordinate -= other.snapToRect(imageRect);
		applyAspectRatio(aspectRatio);
		boolean out = false;
		for (int i = 0; i < edges.length; i++) {
			out |= edges[i].isOutsideRect(imageRect, 0);
			edges[i].coordinate = saved[i];
		}
		return out;
	}
}
