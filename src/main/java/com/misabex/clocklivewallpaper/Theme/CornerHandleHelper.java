package com.misabex.clocklivewallpaper.Theme;

import android.graphics.Rect;

/**
 * Helper class to move 2 edges at once that intersects at a corner of the crop window.<br>
 *
 * @see Edge
 */
class CornerHandleHelper extends HandleHelper {

    CornerHandleHelper(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    /**
     * Calculate and set the given edge coordinates to the given x or y value restricted by the
     * image bounds and the minimum crop window size.<br>
     * Important: This case handles both edges in tandem, while maintaining the aspect ratio.<br>
     * e.g. user moves bottom-right corner.
     *
     * @param x           the new x to set the edge to
     * @param y           the new y to set the edge to
     * @param imageRect   the bounding image rectangle to keep the crop window in
     * @param snapMargin  the margin to show snap for the fixed ratio (because floating point
     *                    calculation cause it to not be exactly on the edge)
     * @param aspectRatio the target aspect ratio to maintain
     */
    @Override
    void updateCropWindow(float x, float y, float aspectRatio, Rect imageRect, float snapMargin) {

        // The touch point and ratio decide which of the two edges follows the finger (primary).
        // The other edge is then derived from it.
        EdgePair activeEdges = getActiveEdges(x, y, aspectRatio);
        final Edge primaryEdge = activeEdges.primary;
        // Only the secondary edge is checked against the bounds afterwards. When it is clamped,
        // the primary is recomputed from it, so the ratio holds even if the corner no longer
        // tracks the finger.
        final Edge secondaryEdge = activeEdges.secondary;

        // Adjust the active primary edge.
        primaryEdge.adjustCoordinate(x, y, imageRect, snapMargin, aspectRatio);

        // Update secondary edge coordinate to maintain aspect ratio
        secondaryEdge.adjustCoordinate(aspectRatio);

        // If this change will cause the crop window to be out of bounds...
        if (secondaryEdge.isOutsideMargin(imageRect, snapMargin)) {

            // Adjust the secondary edge to the image bounds.
            secondaryEdge.snapToRect(imageRect);

            // Readjust the primary edge to maintain aspect ratio.
            primaryEdge.adjustCoordinate(aspectRatio);
        }
    }
}
