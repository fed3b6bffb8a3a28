/*
 * Moves one crop edge, then recentres the top and bottom so the crop height equals width /
 * aspectRatio. It works on the coordinates shared through the CropEdges constants. If the top or
 * bottom then passes the image rectangle, it snaps that edge back, shifts the opposite edge by the
 * same offset and lets the moved edge reapply the ratio.
 */
package ads.internal;

import android.graphics.Rect;

final class VerticalBoundsAdjuster extends CropHandler {
   private CropEdges edge;

   VerticalBoundsAdjuster(CropEdges edge) {
      // Passes null as the first handler edge, and the moved edge as the second.
      super(null, edge);
      this.edge = edge;
   }

   @Override
   final void adjustEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
      this.edge.moveTo(x, y, imageRect, snapRadius, aspectRatio);
      float left = CropEdges.LEFT.coordinate;
      float top = CropEdges.TOP.coordinate;
      float right = CropEdges.RIGHT.coordinate;
      float bottom = CropEdges.BOTTOM.coordinate;
      // Spread the height change evenly so the height matches width / aspect ratio
      float difference = (right - left) / aspectRatio - (bottom - top);
      // For example, width 200, aspect ratio 2 and height 80 give a difference of 20. The top then
      // rises by 10 and the bottom drops by 10, for a height of 100.
      float halfDifference = difference / 2.0F;
      CropEdges.TOP.coordinate = top - halfDifference;
      CropEdges.BOTTOM.coordinate = bottom + halfDifference;
      // Snapping applies only when the edge reports that adjusting TOP stays within bounds.
      // Shifting BOTTOM by the returned offset keeps the height that was just computed.
      if(CropEdges.TOP.isOutsideRect(imageRect, snapRadius) && !this.edge.isOutOfBounds(CropEdges.TOP, imageRect, aspectRatio)) {
         float offset = CropEdges.TOP.snapToRect(imageRect);
         CropEdges.BOTTOM.coordinate = CropEdges.BOTTOM.coordinate - offset;
         this.edge.applyAspectRatio(aspectRatio);
      }

      // Handles BOTTOM the same way as the TOP case. It runs after that case, so it sees any shift
      // the TOP step made.
      if(CropEdges.BOTTOM.isOutsideRect(imageRect, snapRadius) && !this.edge.isOutOfBounds(CropEdges.BOTTOM, imageRect, aspectRatio)) {
         float offset = CropEdges.BOTTOM.snapToRect(imageRect);
         CropEdges.TOP.coordinate = CropEdges.TOP.coordinate - offset;
         this.edge.applyAspectRatio(aspectRatio);
      }

   }
}
