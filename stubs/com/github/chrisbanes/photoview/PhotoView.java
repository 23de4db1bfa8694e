// Stand-in for the PhotoView library: an ImageView that zooms with a pinch up to its maximum scale.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float maximumScale = 3f;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // This scales the whole view rather than the image matrix, as PhotoView does, and
                // it has no pan, fling or double-tap zoom.
                scale = Math.max(1f, Math.min(maximumScale, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public float getMaximumScale() { return maximumScale; }

    public void setMaximumScale(float maximumScale) { this.maximumScale = maximumScale; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
