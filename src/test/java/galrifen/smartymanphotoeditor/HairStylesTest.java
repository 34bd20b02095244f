/*
 * Holds helpers the other tool tests share, plus tests of the hair styles tool itself. The helpers
 * open a tool from the editor, lay a picture on and drag it, tap done and pass the result back,
 * and compare the result with the photo. done expects the tool to finish with RESULT_OK and to
 * have written Temp/temp_100.png in external storage before the editor is given the result.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HairStylesTest {

    /** Opens the screen the editor's button starts, on the test photo. */
    static <T extends Activity> T open(ImageEditActivity editor, int button, Class<T> screen) {
        editor.findViewById(button).performClick();
        // The screen is built from the intent the editor queued, so it gets the same extras a real
        // start would.
        return Robolectric.buildActivity(screen, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** Opens a category of the header, takes its first built-in picture and drags it by dy. */
    static void pick(Activity screen, int category, int dy) {
        // Taps the category, then its first built-in picture, so the overlay holds something to
        // drag.
        screen.findViewById(category).performClick();
        screen.findViewById(R.id.first).performClick();
        View overlay = screen.findViewById(R.id.imageview_addStyles);
        float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the same x, 50 and 60 ms apart, move the picture by dy only; the
        // events go straight to the overlay in its own coordinates.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        screen.findViewById(R.id.done_style).performClick();
    }

    /** Taps done, gives the result to the editor and returns the image the editor then shows. */
    static Bitmap done(ImageEditActivity editor, Activity screen) {
        screen.findViewById(R.id.done).performClick();
        // Idles 500 ms so work posted by the done tap has run before the result and the file are
        // checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp/temp_100.png").exists());
        shadowOf(editor).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gallery_image)).getDrawable()).getBitmap();
    }

    /** Whether any pixel within 16 px of (x, y) of the result differs from the photo scaled to its size. */
    static boolean changed(Bitmap result, Bitmap photo, int x, int y) {
        // The photo is scaled to the result's size with filtering, so the two compare pixel for
        // pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(photo, result.getWidth(), result.getHeight(), true);
        // Scans a 33 x 33 box, so x and y must be at least 16 px inside the result or getPixel
        // throws.
        for (int i = x - 16; i <= x + 16; i++)
            for (int j = y - 16; j <= y + 16; j++)
                if (result.getPixel(i, j) != scaled.getPixel(i, j))
                    return true;
        return false;
    }

    @Test
    public void pickedStyleIsDraggedMergedAndReturnedToTheEditor() throws Exception {
        ImageEditActivity editor = HomeActivityTest.openEditor();
        Bitmap photo = Glob.bitmap;
        HairStyles screen = open(editor, R.id.man_styles, HairStyles.class);
        pick(screen, R.id.hair_styles, -60);
        Bitmap result = done(editor, screen);
        int x = result.getWidth() / 2, y = result.getHeight() / 2;
        // With dy -60 the picture sits around (x, y - 60); the middle and a point 20 px in from
        // the bottom-left corner must still match the photo.
        assertTrue(changed(result, photo, x, y - 60));
        assertFalse(changed(result, photo, x, y));
        assertFalse(changed(result, photo, 20, result.getHeight() - 20));
    }

    /** Draws the view as the screen would; drawing a recycled bitmap throws. */
    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void leavingAToolKeepsThePhotoTheEditorShows() throws Exception {
        // a photo the tool shows at its own size: the tool then holds Glob.bitmap itself
        Bitmap square = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFF3366CC);
        // Picked from a PNG so the editor gets this exact square instead of the shipped photo.
        ImageEditActivity editor = HomeActivityTest.pickPhoto(HomeActivityTest.png(square));
        editor.findViewById(R.id.man_styles).performClick();
        ActivityController<HairStyles> tool =
                Robolectric.buildActivity(HairStyles.class, shadowOf(editor).getNextStartedActivity()).setup();
        tool.get().onBackPressed();
        // Going back asks first; the positive button confirms leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tool.get().isFinishing());
        // The tool is destroyed before the draw, so the draw fails if leaving the tool recycled
        // the bitmap the editor still shows.
        tool.pause().stop().destroy();
        draw(editor.findViewById(R.id.gallery_image));
    }

    /**
     * Opens a category, lays its first grid picture on, taps the buttons given, then taps that
     * grid picture again (the grid still shows the category) and draws what is laid on.
     */
    static void gridPickAgainAfter(Activity screen, int category, int... buttons) {
        screen.findViewById(category).performClick();
        // Idles a second so the category panel and its grid are ready before the first grid item
        // is tapped.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        GridView grid = screen.findViewById(R.id.gridView);
        // Position 0 with id 0 is the grid's first picture, and the grid itself is passed as the
        // clicked view.
        grid.performItemClick(grid, 0, 0);
        for (int id : buttons)
            screen.findViewById(id).performClick();
        grid.performItemClick(grid, 0, 0);
        draw(screen.findViewById(R.id.imageview_addStyles));
    }

    @Test
    public void aGridPictureStillLaysOnAfterABuiltInPick() throws Exception {
        HairStyles screen = open(HomeActivityTest.openEditor(), R.id.man_styles, HairStyles.class);
        // Between the two beard grid taps come done_style, eye_browse with its first picture,
        // done_style again and eye_ball.
        gridPickAgainAfter(screen, R.id.beard, R.id.done_style, R.id.eye_browse, R.id.first, R.id.done_style, R.id.eye_ball);
    }

    @Test
    public void anOpenCategoryPanelCoversDoneAndItsButtonClosesIt() throws Exception {
        HairStyles screen = open(HomeActivityTest.openEditor(), R.id.man_styles, HairStyles.class);
        screen.findViewById(R.id.hair_styles).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        View done = screen.findViewById(R.id.done);
        int[] at = new int[2];
        done.getLocationInWindow(at);
        // Centre of done in window coordinates, because the touch goes to the decor view and must
        // reach its target by hit testing, like a real tap.
        float x = at[0] + done.getWidth() / 2f, y = at[1] + done.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The open panel must take the tap, so the screen does not finish.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.hair_styles).performClick();
        // A second tap on the category button hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Category_layout).getVisibility());
    }
}
