package galrifen.smartymanphotoeditor.Utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two fingers moving up or down together. An event is a shove when the y of both of the first two
 * fingers moved in the same direction. Other movement is dropped. If onShove returns false the
 * previous positions are kept, so the next event is measured from them.
 */
public class ShoveGestureDetector extends BaseGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);

        boolean onShoveBegin(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }

        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }

        public void onShoveEnd(ShoveGestureDetector detector) {
        }
    }

    private final OnShoveGestureListener mListener;
    private float mPrevY0;
    private float mPrevY1;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        mListener = listener;
    }

    @Override
    int minPointers() {
        return 2;
    }

    @Override
    void resetPrevious(MotionEvent event, int skip) {
        mPrevY0 = event.getY(index(0, skip));
        mPrevY1 = event.getY(index(1, skip));
    }

    @Override
    void onUpdate(MotionEvent event) {
        float y0 = event.getY(0);
        float y1 = event.getY(1);
        float d0 = y0 - mPrevY0;
        float d1 = y1 - mPrevY1;
        if ((d0 > 0f && d1 > 0f) || (d0 < 0f && d1 < 0f)) {
            if (!mListener.onShove(this)) {
                return;
            }
        }
        mPrevY0 = y0;
        mPrevY1 = y1;
    }

    @Override
    boolean onBegin() {
        return mListener.onShoveBegin(this);
    }

    @Override
    void onEnd() {
        mListener.onShoveEnd(this);
    }
}
