/*
 * The crop window lives in the static Edge coordinates rather than in this view: initCropWindow
 * sets them, the handle helpers change them during drags, and onDraw and getCroppedImage read
 * them. Because Edge values are shared enum state, there is one crop window for all instances at a
 * time. Any change to the bitmap, the view size or the aspect settings recentres the window and
 * drops the user's crop. A touch down picks a handle, moves apply it, and any other action
 * releases it.
 */
package com.misabex.clocklivewallpaper.Theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image fitted into the view with a crop window on it. A drag that starts at a corner
 * resizes the window through a CornerHandleHelper, one inside it moves it through a
 * CenterHandleHelper; under a fixed aspect ratio the window keeps that ratio.
 */
public class CropImageView extends View {
    /**
     * Reach around a corner in dp; it is turned into pixels with the display density when a touch
     * goes down.
     */
    private static final float HANDLE_RADIUS_DP = 24;
    /**
     * Distance in dp within which a dragged edge snaps onto the image side.
     */
    private static final float SNAP_RADIUS_DP = 3;
    /**
     * Where the scaled image is drawn, in view coordinates; the crop window is measured and
     * limited against it.
     */
    private final Rect imageRect = new Rect();
    private final Paint borderPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    /**
     * These are used only while fixedAspectRatio is set; the default 1:1 gives a square window.
     */
    private int aspectRatioX = 1, aspectRatioY = 1;
    private HandleHelper handle;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        // Translucent black that dims the image outside the window.
        dimPaint.setColor(0xB0000000);
    }

    public void setImageUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // An undecodable stream gives a null bitmap, which leaves the view blank. Failures to
            // open or read the stream are caught and logged, and the previous image stays in
            // place.
            setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        initCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        initCropWindow();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // bitmap is dereferenced here, so an image must already be set. The rotated copy replaces
        // the image and the window is recentred; filter true smooths rotations that are not right
        // angles.
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The part of the image under the crop window, at the image's own resolution.
     */
    public Bitmap getCroppedImage() {
        // These are the ratios from view pixels to bitmap pixels. For example, a 2000 px wide
        // bitmap shown 500 px wide gives scaleX 4, so a window edge 100 px right of imageRect.left
        // maps to bitmap column 400.
        float scaleX = bitmap.getWidth() / (float) imageRect.width();
        float scaleY = bitmap.getHeight() / (float) imageRect.height();
        int left = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * scaleX));
        int top = Math.max(0, Math.round((Edge.TOP.getCoordinate() - imageRect.top) * scaleY));
        // Width and height are clamped to what remains right of and below the start, so rounding
        // cannot run past the bitmap's edge.
        int width = Math.min(bitmap.getWidth() - left, Math.round(Edge.getWidth() * scaleX));
        int height = Math.min(bitmap.getHeight() - top, Math.round(Edge.getHeight() * scaleY));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        initCropWindow();
        invalidate();
    }

    private float getAspectRatio() {
        // Width over height; for example, 16:9 gives about 1.78.
        return aspectRatioX / (float) aspectRatioY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize recomputes it and recentres the window.
        initCropWindow();
    }

    /**
     * Fits the image into the view and centres the crop window on it: the whole image, or under a
     * fixed aspect ratio the largest window of that ratio inside it.
     */
    private void initCropWindow() {
        // There is nothing to fit before an image exists or before layout gives the view a size; a
        // later setBitmap or onSizeChanged does the fit.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller of the two scales fits the whole image. For example, a 2000x1000 bitmap in a
        // 1000x1000 view scales by 0.5 to 1000x500 and is placed 250 px from the top.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale), h = Math.round(bitmap.getHeight() * scale);
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float windowWidth = imageRect.width(), windowHeight = imageRect.height();
        if (fixedAspectRatio) {
            // A window wider than the ratio keeps its full height and is trimmed in width;
            // otherwise it keeps its full width. For example, 1000x500 at 1:1 gives a 500x500
            // window.
            if (windowWidth / windowHeight > getAspectRatio()) {
                windowWidth = windowHeight * getAspectRatio();
            } else {
                windowHeight = windowWidth / getAspectRatio();
            }
        }
        Edge.LEFT.setCoordinate(imageRect.exactCenterX() - windowWidth / 2);
        Edge.RIGHT.setCoordinate(imageRect.exactCenterX() + windowWidth / 2);
        Edge.TOP.setCoordinate(imageRect.exactCenterY() - windowHeight / 2);
        Edge.BOTTOM.setCoordinate(imageRect.exactCenterY() + windowHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four bands dim the image outside the window: full width above and below it, then the
        // left and right pieces between top and bottom, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, dimPaint);
        canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, top, left, bottom, dimPaint);
        canvas.drawRect(right, top, imageRect.right, bottom, dimPaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handle = pickHandle(x, y);
                // Returning false when no handle is hit declines the gesture, and the view
                // receives no further events for it.
                return handle != null;
            case MotionEvent.ACTION_MOVE:
                if (handle != null) {
                    float snapRadius = SNAP_RADIUS_DP * getResources().getDisplayMetrics().density;
                    // The overload that keeps the ratio is used only under a fixed ratio;
                    // otherwise both edges follow the finger freely.
                    if (fixedAspectRatio) {
                        handle.updateCropWindow(x, y, getAspectRatio(), imageRect, snapRadius);
                    } else {
                        handle.updateCropWindow(x, y, imageRect, snapRadius);
                    }
                    invalidate();
                }
                return true;
            // Up, cancel and any other action release the handle, so later moves do nothing until
            // a new down picks one.
            default:
                handle = null;
                return true;
        }
    }

    /**
     * The corner within reach of the touch point, else the centre handle when it is inside the
     * window, else none.
     */
    private HandleHelper pickHandle(float x, float y) {
        float radius = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Corners are tested before the interior, so a touch near a corner resizes even though it
        // also lies inside the window. When corners are within reach of each other on a small
        // window, the first match wins, in the order top-left, top-right, bottom-left,
        // bottom-right.
        for (Edge horizontal : new Edge[]{Edge.TOP, Edge.BOTTOM}) {
            for (Edge vertical : new Edge[]{Edge.LEFT, Edge.RIGHT}) {
                if (Math.abs(x - vertical.getCoordinate()) <= radius && Math.abs(y - horizontal.getCoordinate()) <= radius) {
                    return new CornerHandleHelper(horizontal, vertical);
                }
            }
        }
        // The comparisons are strict, so a point exactly on an edge does not count as inside.
        if (x > Edge.LEFT.getCoordinate() && x < Edge.RIGHT.getCoordinate()
                && y > Edge.TOP.getCoordinate() && y < Edge.BOTTOM.getCoordinate()) {
            return new CenterHandleHelper();
        }
        return null;
    }
}
