/*
 * Lets the user pinch-zoom and drag an image by changing one Matrix. The scale detector
 * post-scales it about the pinch focus, and a one-finger move post-translates it by the distance
 * since the previous event. The first touch switches the view to the MATRIX scale type and seeds
 * the matrix from the image as it is drawn. The image therefore starts from its fitted position.
 */
package com.solnonix.jwellsapp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can pinch to zoom and drag; it shows the image fitted until touched.
 */
public class TouchImageView extends ImageView {
    /**
     * Holds every zoom and pan so far, and is reapplied with setImageMatrix after each change.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Position of the previous event, updated on every event, so each drag step is the difference
     * between two consecutive events.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so steps compound: two steps
                // of 1.1 give 1.21.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch starts from the fitted image as it is drawn
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        // Moves are ignored while a pinch runs or more than one finger is down, so zooming does
        // not also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            // For example, a down at (10,10) followed by a move to (30,40) shifts the image by
            // (20,30).
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            setImageMatrix(matrix);
        }
        last.set(event.getX(), event.getY());
        // Returning true claims the whole gesture, so later move events keep arriving.
        return true;
    }
}
