/*
 * An ImageView that pans with one finger and pinch-zooms with two, by building a Matrix from touch
 * events. Each gesture starts from savedMatrix, which is copied from the current image matrix when
 * the first or second finger goes down. Every event ends by applying matrix, so the last pan or
 * zoom stays until the next gesture.
 */
package com.jm.jm.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class LImageView extends ImageView {

    private float oldDistance;
    /**
     * 0 is idle, 1 is panning, 2 is zooming.
     */
    private int mode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    public LImageView(Context context) {
        super(context);
    }

    /**
     * Distance between the first two pointers, which must both be present; pointers 3 px apart
     * across and 4 px down give 5.
     */
    private float calcSpacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF calcMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;
                oldDistance = calcSpacing(event);
                // Fingers closer than 10 px keep the previous mid point (at first the top left
                // corner) and saved matrix.
                if (oldDistance > 10f) {
                    midPoint = calcMidPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, and the remaining finger does not pan until
                // a new down.
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    float x = event.getX() - startPoint.x;
                    float y = event.getY() - startPoint.y;
                    matrix.set(savedMatrix);
                    matrix.postTranslate(x, y);
                }
                if (mode == 2) {
                    float newDistance = calcSpacing(event);
                    if (newDistance > 10f) {
                        // The scale is relative to the spacing at the second finger down: 100 px
                        // growing to 150 px zooms the saved matrix by 1.5 about the mid point.
                        float scale = newDistance / oldDistance;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        setImageMatrix(matrix);
        return true;
    }
}
