/*
 * Opens Suits from the editor's suits button under Robolectric and checks two things: a picked
 * blazer is merged over the photo, and dragging the photo is bounded by the suit image. open
 * stores the editor and the starting intent in fields, so that after Suits reports RESULT_OK a
 * test can hand the result back with receiveResult. Bitmaps are read back from ImageViews. The
 * photo's position is found by mapping its drawable's centre through the view's image matrix.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuitsTest {
    private ImageEditActivity editor;
    private Intent started;

    private Suits open() throws Exception {
        editor = HomeActivityTest.openEditor();
        editor.findViewById(R.id.suits).performClick();
        // Runs the work the click posted, so the start of Suits is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(editor).getNextStartedActivity();
        Suits suits = Robolectric.buildActivity(Suits.class, started).setup().get();
        // Lets Suits finish work it posted during setup before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return suits;
    }

    private static Bitmap bitmapOf(Activity a, int id) {
        // Throws if the view shows no BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedBlazerIsReturnedOverThePhoto() throws Exception {
        Suits suits = open();
        // First a grid pick in traditional, whose list once had no array.
        suits.findViewById(R.id.traditional).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        GridView grid = suits.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        suits.findViewById(R.id.blazer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        suits.findViewById(R.id.first).performClick();
        // The photo as the zoom view shows it, read before done for the comparisons below.
        Bitmap photo = bitmapOf(suits, R.id.imageview_zoom);
        suits.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(suits).getResultCode());

        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        Bitmap shown = bitmapOf(editor, R.id.gallery_image);
        // Offset that centres the photo horizontally in the result; e.g. a 480-wide result over a
        // 240-wide photo gives 120. No vertical offset is applied, so the photo is expected to
        // start at the top row.
        int left = (shown.getWidth() - photo.getWidth()) / 2;
        int red = BitmapFactory.decodeResource(suits.getResources(), R.drawable.blazer_1).getPixel(30, 150);
        // A point a quarter of the way across the photo and nine tenths of the way down must be
        // exactly the blazer picture's pixel (30, 150).
        assertEquals(red, shown.getPixel(left + photo.getWidth() / 4, shown.getHeight() * 9 / 10));
        // Row 40, in the middle, lies above the blazer and must still be the photo's own pixel.
        assertEquals(photo.getPixel(photo.getWidth() / 2, 40), shown.getPixel(left + photo.getWidth() / 2, 40));
    }

    @Test
    public void dragStopsThePhotoCentreAtTheSuitsEdges() throws Exception {
        Suits suits = open();
        ImageView zoom = suits.findViewById(R.id.imageview_zoom);
        Bitmap suit = bitmapOf(suits, R.id.imageview_suit);
        // Dragging 300 to the right would carry the centre past the suit's right edge, so it must
        // stop at the suit bitmap's width.
        assertEquals(suit.getWidth(), centre(drag(zoom, 300, 0))[0], 0.01f);
        // The second drag adds 300 downward. x must stay at the edge and y must stop at the suit's
        // height, so each axis is limited on its own and the limit holds across gestures.
        float[] c = centre(drag(zoom, 0, 300));
        assertEquals(suit.getWidth(), c[0], 0.01f);
        assertEquals(suit.getHeight(), c[1], 0.01f);
    }

    private static ImageView drag(ImageView v, float dx, float dy) {
        // Down at (100, 100), one move by (dx, dy), then up at the same point; the view is
        // returned so calls can chain.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        return v;
    }

    private static float[] centre(ImageView v) {
        // The drawable's centre in its own pixels, e.g. (120, 160) for a 240 by 320 drawable,
        // mapped into view coordinates.
        float[] p = {v.getDrawable().getIntrinsicWidth() / 2f, v.getDrawable().getIntrinsicHeight() / 2f};
        v.getImageMatrix().mapPoints(p);
        return p;
    }
}
