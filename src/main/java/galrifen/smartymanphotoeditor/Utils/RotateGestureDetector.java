package galrifen.smartymanphotoeditor.Utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger twist. Tracks the angle of the line from the first to the second finger.
 *
 * Sign convention: {@link #getRotationDegreesDelta()} is positive when the fingers turn
 * counter-clockwise as seen on the screen (and negative for clockwise). Matrix.postRotate turns
 * clockwise for positive degrees on screen (y points down), so callers that do
 * {@code degrees -= detector.getRotationDegreesDelta()} and postRotate(degrees) make the image
 * follow the fingers. The delta is always within [-180, 180).
 * If onRotate returns false the change is kept and added to the next delta.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener mListener;
    private float mPrevAngle;
    private float mDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    /** Change since the last reported event in degrees, positive = counter-clockwise on screen. */
    public float getRotationDegreesDelta() {
        return mDelta;
    }

    @Override
    int minPointers() {
        return 2;
    }

    @Override
    void resetPrevious(MotionEvent event, int skip) {
        mPrevAngle = angle(event, skip);
        mDelta = 0f;
    }

    @Override
    void onUpdate(MotionEvent event) {
        float angle = angle(event, -1);
        // atan2 on screen coordinates grows clockwise, so previous - current grows counter-clockwise.
        float delta = mPrevAngle - angle;
        while (delta >= 180f) {
            delta -= 360f;
        }
        while (delta < -180f) {
            delta += 360f;
        }
        mDelta = delta;
        if (mListener.onRotate(this)) {
            mPrevAngle = angle;
        }
    }

    @Override
    boolean onBegin() {
        return mListener.onRotateBegin(this);
    }

    @Override
    void onEnd() {
        mListener.onRotateEnd(this);
    }

    /** Angle in degrees, screen coordinates, of the line from the first to the second finger. */
    private static float angle(MotionEvent event, int skip) {
        int a = index(0, skip);
        int b = index(1, skip);
        return (float) Math.toDegrees(Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a)));
    }
}
