/*
 * An ImageView that draws through its own matrix so that one transform holds both the fit and the
 * user's zoom and pan. fitImage centres the whole image, and runs again whenever the drawable or
 * the view size changes. Two-finger scaling goes through a ScaleGestureDetector and is clamped
 * between the fitted size and MAX_SCALE times that size. One-finger drags move the image only
 * while it is zoomed in, and while zoomed the parent is asked not to steal the drag.
 */
package widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image to the view, zooms it with two fingers and pans it with one
 * while zoomed in.
 */
public class ZoomableImageView extends ImageView {

    /**
     * An upper bound relative to the fitted image, not to the bitmap's own pixels.
     */
    static final float MAX_SCALE = 4f;

    /**
     * Holds the fit plus every zoom and pan step so far; fitImage overwrites it, dropping any zoom
     * and pan.
     */
    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;
    /**
     * 1 means fitted, and the clamp in onScale keeps it between 1 and MAX_SCALE.
     */
    float scale = 1f;
    /**
     * The last finger position; each move pans by the difference from it.
     */
    float lastX, lastY;

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the scale stays within [1, MAX_SCALE]. Example: at scale 3 a
                // gesture factor of 2 becomes min(2, 4/3) ≈ 1.33, giving scale 4; at scale 1 a
                // factor of 0.5 becomes max(1, 0.5) = 1, so nothing changes.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Landing back on 1 refits the image, which recentres it and drops any pan.
                if (scale <= 1f) {
                    fitImage();
                } else {
                    // Scales about the fingers' midpoint, so the spot under the fingers stays in
                    // place.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** Centres the whole image in the view at scale 1. */
    void fitImage() {
        Drawable drawable = getDrawable();
        // Fields are assigned only after the ImageView constructor returns, so a call made from
        // within it sees matrix as null. Width 0 means the view has not been laid out yet, and
        // onSizeChanged calls again later. Drawables without an intrinsic size report -1.
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) return;
        // CENTER keeps the aspect ratio. Example: 2000×1000 in a 1000×1000 view is scaled by 0.5
        // to 1000×500 and moved down 250.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, panning resumes from the finger still down:
                // pointer 1 if pointer 0 lifted, otherwise pointer 0.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only when zoomed, with one finger, and outside a scale gesture, so the
                // fitted image never drifts.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated on every move, even without a pan, so the first pan after a pinch does
                // not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // While zoomed in, the pager must not take the drag for a page swipe.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        super.onTouchEvent(event);
        // Always returns true so the view keeps getting the rest of the gesture; the result of
        // super is ignored.
        return true;
    }
}
