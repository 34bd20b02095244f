package galrifen.smartymanphotoeditor.Utils;

import android.view.MotionEvent;

/**
 * Shared event handling for the move, rotate and shove detectors.
 *
 * A gesture runs while at least {@link #minPointers()} fingers are down. Whenever the set of
 * fingers changes (down, second finger down, a finger up) the subclass re-reads its "previous"
 * values from the fingers that remain, so a change in pointer count never shows up as a jump.
 * On ACTION_POINTER_UP the lifting finger is still in the event; it is skipped.
 */
abstract class BaseGestureDetector {
    private boolean mInProgress;

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                boolean enough = count(event, skip) >= minPointers();
                if (mInProgress && (action == MotionEvent.ACTION_DOWN || !enough)) {
                    mInProgress = false;
                    onEnd();
                }
                if (enough) {
                    resetPrevious(event, skip);
                    if (!mInProgress) {
                        mInProgress = onBegin();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    onUpdate(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    mInProgress = false;
                    onEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Number of fingers the gesture needs. */
    abstract int minPointers();

    /** Stores the current values of the event (without pointer index skip, -1 for none) as "previous". */
    abstract void resetPrevious(MotionEvent event, int skip);

    /** Computes the deltas against the previous values and reports them to the listener. */
    abstract void onUpdate(MotionEvent event);

    abstract boolean onBegin();

    abstract void onEnd();

    /** Pointers in the event, not counting the skipped one. */
    static int count(MotionEvent event, int skip) {
        return event.getPointerCount() - (skip >= 0 ? 1 : 0);
    }

    /** Pointer index of the n-th pointer that is not the skipped one. */
    static int index(int n, int skip) {
        return skip >= 0 && n >= skip ? n + 1 : n;
    }
}
