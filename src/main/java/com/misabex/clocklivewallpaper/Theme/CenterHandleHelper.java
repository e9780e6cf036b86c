package com.misabex.clocklivewallpaper.Theme;

import android.graphics.Rect;

/**
 * Helper class to handle center/translation movement of crop window rectangle.<br>
 * It simply handles all 4 edges in tandem, so all edges get the same offset.
 */
class CenterHandleHelper extends HandleHelper {

    /**
     * No edges are given because this handle moves the whole window rather than particular edges.
     */
    CenterHandleHelper() {
        super(null /* top or bottom */, null /* right or left */);
    }

    /**
     * Calculate and set center/translate crop window rectangle with given touch offset while
     * keeping it in image bounding box.<br>
     * Move all 4 edges with same offset.
     *
     * @param x      the new x-coordinate of this handle/touched point
     * @param y      the new y-coordinate of this handle/touched point
     * @param bounds UNIT: px, the bounding box to limit the movement to.
     */
    @Override
    void updateCropWindow(float x, float y, Rect bounds, float snapRadius) {

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // Offset from the window's current centre to the touch point, so the centre jumps to the
        // finger. With left 100, right 300 and x 250, offsetX is 50, giving left 150 and right
        // 350.
        float offsetX = x - (left + right) / 2;
        float offsetY = y - (top + bottom) / 2;

        // Change the position of all 4 edges by the same offset value.
        // Make sure new position will fit inside image bounds.
        // (right - left) remains same.
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // A side that ends past the bounds by more than snapRadius is snapped back. The opposite
        // side moves by the same amount, so width and height are kept.
        if (Edge.LEFT.isOutsideMargin(bounds, snapRadius)) {
            float offset = Edge.LEFT.snapToRect(bounds);
            Edge.RIGHT.offset(offset);
        } else if (Edge.RIGHT.isOutsideMargin(bounds, snapRadius)) {
            float offset = Edge.RIGHT.snapToRect(bounds);
            Edge.LEFT.offset(offset);
        }

        if (Edge.TOP.isOutsideMargin(bounds, snapRadius)) {
            float offset = Edge.TOP.snapToRect(bounds);
            Edge.BOTTOM.offset(offset);
        } else if (Edge.BOTTOM.isOutsideMargin(bounds, snapRadius)) {
            float offset = Edge.BOTTOM.snapToRect(bounds);
            Edge.TOP.offset(offset);
        }
    }

    /**
     * Aspect ratio is ignored because moving the window never changes its size.
     */
    @Override
    void updateCropWindow(float x, float y, float targetAspectRatio, Rect bounds, float snapRadius) {
        updateCropWindow(x, y, bounds, snapRadius);
    }
}
