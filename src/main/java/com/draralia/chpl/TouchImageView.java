package com.draralia.chpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its image fitted to the view; one finger pans it, two fingers pinch-zoom it.
 * Zoom is relative to "fit" (1 = the whole image visible).
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom 1 is the fitted size. Nothing ever shows the image smaller than the view can hold, so
     * at least one side always fills the view.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 10f;

    private Matrix matrix;
    /**
     * Scratch buffer for getValues, reused on every layout and touch. Only MSCALE_X is read as the
     * scale because the matrix only ever gets equal x and y scales plus translations.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();

    private float zoomStart = 1f;
    private float currentZoom = 1f;
    // size of the drawable the matrix was computed for; laidOut = matrix is valid for it and the view size
    private int imageWidth;
    private int imageHeight;
    private boolean laidOut = false;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The focus is shifted into the padded content frame, the same frame that
                // viewWidth(), viewHeight() and the matrix translations use.
                zoomBy(detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        // Only the MATRIX scale type makes ImageView draw with the matrix set here; any other type
        // ignores it.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** Zoom (relative to fit) used whenever a new image is laid out; applied at once to the current image. */
    public void setZoomStart(float zoom) {
        zoomStart = clamp(zoom);
        if (laidOut) {
            // zoomBy multiplies, so the ratio is passed: current 2 and new start 3 give factor 1.5
            // around the view centre.
            zoomBy(zoomStart / currentZoom, viewWidth() / 2f, viewHeight() / 2f);
        } else {
            currentZoom = zoomStart;
        }
    }

    /** Current scale relative to fit (1 = fitted). */
    public float getCurrentZoom() {
        return currentZoom;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // matrix is still null while the ImageView constructor runs. Unlike setImageDrawable, a
        // bitmap always resets to zoomStart and the centre, even at the same size.
        if (matrix != null) {
            layoutImage(zoomStart, 0.5f, 0.5f); // a new page always starts at zoomStart
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix == null) {
            return; // called from the ImageView constructor (android:src)
        }
        // a drawable of the same size (e.g. the page redrawn with search highlights) keeps zoom and position
        if (!laidOut || drawable == null || drawable.getIntrinsicWidth() != imageWidth
                || drawable.getIntrinsicHeight() != imageHeight) {
            // A null drawable also gets here; layoutImage then resets the matrix and leaves
            // laidOut false.
            layoutImage(zoomStart, 0.5f, 0.5f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // There is no valid position to keep yet, so the image is centred at zoomStart.
        if (!laidOut) {
            layoutImage(zoomStart, 0.5f, 0.5f);
            return;
        }
        // keep the current zoom and the image point that was in the middle of the view
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float oldCenterX = (oldw - getPaddingLeft() - getPaddingRight()) / 2f;
        float oldCenterY = (oldh - getPaddingTop() - getPaddingBottom()) / 2f;
        // This turns the old view centre into a fraction of the image. Example: centre 300, transX
        // -200, scale 2, imageWidth 1000 gives (300 + 200) / 2 / 1000 = 0.25.
        layoutImage(currentZoom, (oldCenterX - values[Matrix.MTRANS_X]) / scale / imageWidth,
                (oldCenterY - values[Matrix.MTRANS_Y]) / scale / imageHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() is current when ACTION_MOVE is
        // checked.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching or with several fingers, only the detector moves the image. last
                // still updates below, so a later one-finger pan starts without a jump.
                if (laidOut && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // continue panning with the finger that stays on the screen
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // The index is whichever of the first two pointers is not lifting.
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Returning true keeps the whole gesture, including later MOVE and POINTER_UP events,
        // coming to this view.
        return true;
    }

    // Scales the fitted image by zoom and puts the point (relX, relY) of the image (0..1) in the middle of the view.
    private void layoutImage(float zoom, float relX, float relY) {
        Drawable drawable = getDrawable();
        imageWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        imageHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        int viewWidth = viewWidth();
        int viewHeight = viewHeight();
        currentZoom = clamp(zoom);
        // With a zero image or content size there is nothing to fit. The matrix becomes identity,
        // and zoomBy and panning do nothing until a later layout succeeds. currentZoom still takes
        // the requested zoom.
        laidOut = imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0;
        if (!laidOut) {
            matrix.reset();
            setImageMatrix(matrix);
            return;
        }
        // The smaller ratio keeps the whole image visible: view 1000x500 and image 2000x2000 give
        // min(0.5, 0.25) = 0.25.
        float fitScale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        float scale = fitScale * currentZoom;
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f - relX * imageWidth * scale, viewHeight / 2f - relY * imageHeight * scale);
        fixTranslation();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!laidOut) {
            return;
        }
        // Clamping first and then recomputing the factor keeps currentZoom and the matrix in step:
        // zoom 8 with factor 2 clamps to 10, so the factor becomes 1.25.
        float zoom = clamp(currentZoom * factor);
        factor = zoom / currentZoom;
        currentZoom = zoom;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    // Keeps the image within the view: centred when smaller than the view, no empty edges when larger.
    private void fixTranslation() {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        // It posts only the difference, so the scale is untouched and only the translation moves.
        matrix.postTranslate(fixTrans(transX, viewWidth(), imageWidth * scale) - transX,
                fixTrans(transY, viewHeight(), imageHeight * scale) - transY);
        // Every matrix change ends here so the view receives the new matrix.
        setImageMatrix(matrix);
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        // A smaller side is centred. A larger side keeps its translation within [viewSize -
        // contentSize, 0]: view 500 and content 800 allow -300..0.
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        return Math.min(0f, Math.max(viewSize - contentSize, trans));
    }

    private static float clamp(float zoom) {
        // Math.max and Math.min pass NaN through, so it is mapped to MIN_ZOOM explicitly.
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private int viewWidth() {
        // This can be zero or negative before layout or with large padding; layoutImage treats
        // that as not laid out.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
