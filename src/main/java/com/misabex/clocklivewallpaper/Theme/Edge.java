package com.misabex.clocklivewallpaper.Theme;

import android.graphics.Rect;

/**
 * The four sides of the crop window, each holding its coordinate (x for LEFT and RIGHT, y for TOP
 * and BOTTOM).
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The crop window is never made narrower or shorter than this. */
    static final int MIN_CROP_LENGTH_PX = 40;

    private float mCoordinate;

    void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    float getCoordinate() {
        return mCoordinate;
    }

    void offset(float distance) {
        mCoordinate += distance;
    }

    static float getWidth() {
        return RIGHT.mCoordinate - LEFT.mCoordinate;
    }

    static float getHeight() {
        return BOTTOM.mCoordinate - TOP.mCoordinate;
    }

    /** The side of the rectangle that this edge is kept inside of. */
    private int boundOf(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /** How far this edge lies inside its side of the rectangle; negative past it. */
    private float insideOf(Rect rect) {
        return (this == LEFT || this == TOP) ? mCoordinate - boundOf(rect) : boundOf(rect) - mCoordinate;
    }

    /**
     * Whether this edge lies past its side of the rectangle by more than the margin.
     */
    boolean isOutsideMargin(Rect rect, float margin) {
        return insideOf(rect) < -margin;
    }

    /**
     * Moves this edge onto its side of the rectangle.
     *
     * @return how far it moved
     */
    float snapToRect(Rect rect) {
        float old = mCoordinate;
        mCoordinate = boundOf(rect);
        return mCoordinate - old;
    }

    /**
     * Moves this edge to the touch point, snapped to the image side within snapRadius of it, kept
     * inside the image and far enough from the opposite edge that neither side of a window of that
     * aspect ratio is shorter than MIN_CROP_LENGTH_PX.
     */
    void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        boolean vertical = this == LEFT || this == RIGHT;
        mCoordinate = vertical ? x : y;
        if (insideOf(imageRect) < snapRadius) {
            snapToRect(imageRect);
        }
        float min = MIN_CROP_LENGTH_PX * Math.max(1f, vertical ? aspectRatio : 1f / aspectRatio);
        switch (this) {
            case LEFT:
                mCoordinate = Math.min(mCoordinate, RIGHT.mCoordinate - min);
                break;
            case TOP:
                mCoordinate = Math.min(mCoordinate, BOTTOM.mCoordinate - min);
                break;
            case RIGHT:
                mCoordinate = Math.max(mCoordinate, LEFT.mCoordinate + min);
                break;
            case BOTTOM:
                mCoordinate = Math.max(mCoordinate, TOP.mCoordinate + min);
                break;
        }
    }

    /**
     * Sets this edge from the other three so that width / height equals the aspect ratio.
     */
    void adjustCoordinate(float aspectRatio) {
        switch (this) {
            case LEFT:
                mCoordinate = RIGHT.mCoordinate - getHeight() * aspectRatio;
                break;
            case TOP:
                mCoordinate = BOTTOM.mCoordinate - getWidth() / aspectRatio;
                break;
            case RIGHT:
                mCoordinate = LEFT.mCoordinate + getHeight() * aspectRatio;
                break;
            case BOTTOM:
                mCoordinate = TOP.mCoordinate + getWidth() / aspectRatio;
                break;
        }
    }
}
