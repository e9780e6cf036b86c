package com.misabex.clocklivewallpaper.Theme;

import android.graphics.Rect;

/**
 * A drag handle of the crop window, moving its horizontal edge (TOP or BOTTOM) and its vertical
 * edge (LEFT or RIGHT); either is null where the handle has none.
 */
abstract class HandleHelper {
    private final Edge mHorizontalEdge;
    private final Edge mVerticalEdge;

    HandleHelper(Edge horizontalEdge, Edge verticalEdge) {
        mHorizontalEdge = horizontalEdge;
        mVerticalEdge = verticalEdge;
    }

    /**
     * Moves the handle's edges freely to the touch point.
     */
    void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        if (mHorizontalEdge != null) {
            mHorizontalEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1f);
        }
        if (mVerticalEdge != null) {
            mVerticalEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1f);
        }
    }

    /**
     * Moves the handle's edges to the touch point while the window keeps the aspect ratio.
     */
    abstract void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Under a fixed ratio one edge follows the finger and the other keeps the ratio. Where the
     * window reaching the touch point would be wider than the ratio, the vertical edge follows the
     * finger and the height follows it, so the window still reaches the touch point.
     */
    EdgePair getActiveEdges(float x, float y, float targetAspectRatio) {
        float width = (mVerticalEdge == Edge.LEFT) ? Edge.RIGHT.getCoordinate() - x : x - Edge.LEFT.getCoordinate();
        float height = (mHorizontalEdge == Edge.TOP) ? Edge.BOTTOM.getCoordinate() - y : y - Edge.TOP.getCoordinate();
        if (width / height > targetAspectRatio) {
            return new EdgePair(mVerticalEdge, mHorizontalEdge);
        }
        return new EdgePair(mHorizontalEdge, mVerticalEdge);
    }
}
