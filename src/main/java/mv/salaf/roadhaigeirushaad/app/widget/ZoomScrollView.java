/*
 * Adds pinch-to-zoom and double-tap reset to a ScrollView, changing the text size of its
 * descendant textViewContent. The zoom factor is a static field, so every instance shares it and
 * it survives after a view is gone. Touch events go to normal scrolling first and then to both
 * gesture detectors.
 */
package mv.salaf.roadhaigeirushaad.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ScrollView;
import android.widget.TextView;

import mv.salaf.roadhaigeirushaad.app.R;

public class ZoomScrollView extends ScrollView {

    /**
     * Multiplies the text_size dimension and is held between 0.5 and 1.5 by the pinch handler.
     */
    public static float zoomScale = 1.0f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetectors(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public ZoomScrollView(Context context) {
        super(context);
        initDetectors(context);
    }

    private void initDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());
        gestureDetector = new GestureDetector(context, new DoubleTapZoomListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Scrolling still gets every event. Its result is ignored, and the method returns the
        // gesture detector's answer.
        super.dispatchTouchEvent(ev);

        scaleDetector.onTouchEvent(ev);

        return gestureDetector.onTouchEvent(ev);
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Damps each pinch step tenfold, and both branches reduce to 1 + (factor − 1) / 10.
            // From 1.0, a factor of 1.2 gives 1.02 and a factor of 0.8 gives 0.98.
            double scale = zoomScale * (detector.getScaleFactor() >= 1 ? 1 + (detector.getScaleFactor() - 1) / 10d : 1 - (1 - detector.getScaleFactor()) / 10d);
            zoomScale = (float) scale;

            zoomScale = Math.max(0.5f, Math.min(1.5f, zoomScale));

            TextView textViewContent = (TextView) findViewById(R.id.textViewContent);
            // Pixel units, because getDimension already returns the dimension in pixels.
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size) * zoomScale);

            // Returning true makes the detector measure the next factor from this event, so each
            // step of the pinch is applied once.
            return true;
        }
    }

    private class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes dispatchTouchEvent return true, so the view keeps
            // receiving the rest of the gesture and double taps can be detected.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Skips the text-size reset when the scale is already 1.
            if (zoomScale != 1) {
                zoomScale = 1;
                TextView textViewContent = (TextView) findViewById(R.id.textViewContent);
                textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size) * zoomScale);
            }
            return true;
        }
    }
}
