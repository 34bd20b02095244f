package galrifen.smartymanphotoeditor.Utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drag with any number of fingers. The focus is the average position of the fingers down;
 * {@link #getFocusDelta()} is how far it moved since the last reported event, in pixels.
 * If onMove returns false the movement is kept and added to the next delta.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener mListener;
    private final PointF mPrevFocus = new PointF();
    private final PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    @Override
    int minPointers() {
        return 1;
    }

    @Override
    void resetPrevious(MotionEvent event, int skip) {
        focus(event, skip, mPrevFocus);
        mFocusDelta.set(0f, 0f);
    }

    @Override
    void onUpdate(MotionEvent event) {
        PointF focus = new PointF();
        focus(event, -1, focus);
        mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
        if (mListener.onMove(this)) {
            mPrevFocus.set(focus);
        }
    }

    @Override
    boolean onBegin() {
        return mListener.onMoveBegin(this);
    }

    @Override
    void onEnd() {
        mListener.onMoveEnd(this);
    }

    private static void focus(MotionEvent event, int skip, PointF out) {
        int n = count(event, skip);
        float x = 0f;
        float y = 0f;
        for (int i = 0; i < n; i++) {
            x += event.getX(index(i, skip));
            y += event.getY(index(i, skip));
        }
        out.set(x / n, y / n);
    }
}
