/*
 * On the first touch it copies the image matrix it is showing into its own matrix and switches to
 * the MATRIX scale type, so the picture does not jump. From then on, every touch goes to a pinch
 * detector, which scales that matrix about the fingers' focus point.
 */
package com.privomex.sujataro.model;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, between its fitted size and four times that.
 */
public class ZoomableImageView extends ImageView {
    /**
     * The upper limit on zoom, relative to the size when the first touch arrives.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    /**
     * The running product of all the factors applied so far. The next clamp is based on it.
     */
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps each step so scale stays between 1 and 4. For example, at scale 3 a pinch
                // factor of 2 becomes 4/3 and ends at exactly 4, and at scale 1 a factor of 0.5
                // becomes 1 and nothing changes.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only until the first switch. After that the scale type stays MATRIX and the zoomed
        // matrix is not reset.
        if (getScaleType() != ScaleType.MATRIX) {
            zoom.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        detector.onTouchEvent(event);
        // Always returns true so the view keeps getting the rest of the gesture after the first
        // touch.
        return true;
    }
}
