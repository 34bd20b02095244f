/*
 * Feeds the rotate gesture detector hand-built multi-finger touch events and checks the angle it
 * reports to its listener for a two-finger twist.
 */
package galrifen.smartymanphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import galrifen.smartymanphotoeditor.Utils.RotateGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {
    /**
     * A pointer-down action for the finger at index 1, with the index packed into the action's
     * upper bits by the shift constant.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** An event with one finger per (x, y) pair. */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids equal their indices; both times are 0 and the precision values 1, since only
        // the action and the finger positions matter to the check.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twistTurnsByTheAngleBetweenTheFingers() {
        Context context = RuntimeEnvironment.getApplication();
        final float[] got = new float[1];
        RotateGestureDetector rotate = new RotateGestureDetector(context, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                got[0] = detector.getRotationDegreesDelta();
                return true;
            }
        });
        rotate.onTouchEvent(event(ACTION_DOWN, 100, 100));
        rotate.onTouchEvent(event(SECOND_DOWN, 100, 100, 200, 100));
        rotate.onTouchEvent(event(ACTION_MOVE, 100, 100, 100, 200));
        // The first finger stays at (100, 100) while the second goes from (200, 100) to (100,
        // 200), so the line between them turns a quarter turn from pointing right to pointing down
        // on screen. The detector is expected to report -90 degrees, within 0.01.
        assertEquals(-90, got[0], 0.01);
    }
}
