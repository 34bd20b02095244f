/*
 * Drives the MakeOver activity under Robolectric and checks what it draws and returns. Each test
 * either starts MakeOver from the editor's makeover button or builds it over a bitmap the test
 * writes into the shared static Glob.bitmap, so every test sets that field before opening. Each
 * test then clicks views by id, using idle to advance the main looper so posted UI work runs, and
 * reads bitmaps back from ImageViews through shown. The activities are built separately, so a test
 * checks the result code and then hands RESULT_OK to the caller with receiveResult. Colours are
 * compared channel by channel within a small tolerance by near.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MakeOverTest {

    /**
     * Opaque colour that fills the clean photo in the pimple test; the erased dot must come back
     * to within near's tolerance of it.
     */
    private static final int SKIN = 0xFFD8A888;

    private static void idle(long ms) {
        // Advances Robolectric's main-looper clock by ms milliseconds and runs the tasks due in
        // that time, so work that clicks post or delay has happened before the next assertion.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static MakeOver open(Intent intent) {
        MakeOver makeOver = Robolectric.buildActivity(MakeOver.class, intent).setup().get();
        // setup() takes the activity through create, start, resume and visible; the 100 ms idle
        // then runs work it posted while starting.
        idle(100);
        return makeOver;
    }

    private static Bitmap shown(Activity activity, int id) {
        // Throws if the view has no drawable or the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void near(int expected, int actual) {
        // Compares the four bytes of two ARGB ints one at a time, each within 4; e.g. 0xFF102030
        // and 0xFF132230 pass, because the channels differ by 0, 3, 2 and 0, while a difference of
        // 5 in any one channel fails.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 255, actual >>> shift & 255, 4);
        }
    }

    @Test
    public void tintedSixPackIsMergedIntoThePhoto() throws Exception {
        ImageEditActivity editor = HomeActivityTest.openEditor();
        // Read before MakeOver opens, for the bottom-row comparison at the end.
        Bitmap photo = Glob.bitmap;
        editor.findViewById(R.id.makeover).performClick();
        idle(100);
        // The click only records the intent; the activity is built from it by hand, and the same
        // intent is later used to route the result back to the editor.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        MakeOver makeOver = open(intent);
        // picked, cancelled and picked again: the second pick must not draw a recycled bitmap
        for (int id : new int[]{R.id.six_pack, R.id.first, R.id.cancel, R.id.six_pack, R.id.first, R.id.colour}) {
            makeOver.findViewById(id).performClick();
        }
        ViewGroup tones = (ViewGroup) ((ViewGroup) makeOver.findViewById(R.id.hair_color_scroll)).getChildAt(0);
        // Picks the 32nd tone in the first child row of the colour scroll.
        tones.getChildAt(31).performClick();
        makeOver.findViewById(R.id.done_style).performClick();
        makeOver.findViewById(R.id.done).performClick();
        idle(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(makeOver).getResultCode());
        // Delivers RESULT_OK to the editor's onActivityResult, so gallery_image shows the merged
        // photo.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);

        Bitmap result = shown(editor, R.id.gallery_image);
        int sticker = BitmapFactory.decodeResource(makeOver.getResources(), R.drawable.sixpacks_1).getPixel(50, 60);
        // Expected centre colour: the sticker's pixel (50, 60) multiplied by this tone channel by
        // channel, with each product divided by 255 and truncated. For example, a channel of 200
        // under a tone byte of 0xA3 (163) gives 200 * 163 / 255 = 127. Alpha stays 0xFF, and the
        // loop covers only the three colour bytes.
        int tone = 0xA3866A;
        int tinted = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            tinted |= (sticker >> shift & 255) * (tone >> shift & 255) / 255 << shift;
        }
        // The test expects the sticker's pixel (50, 60) to land on the centre of the result.
        near(tinted, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // Near the bottom, away from the sticker, the result must still match the photo's pixel at
        // (120, 300).
        near(photo.getPixel(120, 300), result.getPixel(result.getWidth() / 2, result.getHeight() * 300 / 320));
    }

    @Test
    public void pimpleEraserKeepsTheMergedChestAndSmoothsADotAway() {
        Bitmap clean = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        clean.eraseColor(SKIN);
        // A default Paint draws opaque black, so the photo is plain SKIN with a black dot of
        // radius 4 at (60, 80). Glob.bitmap gets a mutable copy so that the Canvas can draw on it
        // while clean stays unmarked.
        Glob.bitmap = clean.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(Glob.bitmap).drawCircle(60, 80, 4, new Paint());
        MakeOver makeOver = open(null);
        // Width of the fitted photo. The test scales photo coordinates by width / 240 on both
        // axes; e.g. a width of 480 puts the dot at (120, 160).
        int width = shown(makeOver, R.id.hairstyle_imageview).getWidth();
        // Chest, first and done_style merge a chest picture before the pimple eraser opens
        // BlendMish on the result.
        makeOver.findViewById(R.id.chest).performClick();
        idle(1000);
        makeOver.findViewById(R.id.first).performClick();
        makeOver.findViewById(R.id.done_style).performClick();
        makeOver.findViewById(R.id.pimple_eraser).performClick();
        idle(1000);
        Intent intent = shadowOf(makeOver).getNextStartedActivity();
        BlendMish blendMish = Robolectric.buildActivity(BlendMish.class, intent).setup().get();

        ImageView image = blendMish.findViewById(R.id.blend_imageview);
        // The dot in the fitted bitmap's pixels, mapped through the image matrix into the view
        // coordinates where the touch lands.
        float[] dot = {60 * width / 240f, 80 * width / 240f};
        image.getImageMatrix().mapPoints(dot);
        // A single ACTION_DOWN at the dot is the only touch; no move or up follows.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dot[0], dot[1], 0));
        blendMish.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(blendMish).getResultCode());

        shadowOf(makeOver).receiveResult(intent, Activity.RESULT_OK, null);
        Bitmap fitted = shown(makeOver, R.id.hairstyle_imageview);
        // The fitted width must survive the round trip, the dot must be smoothed back to near
        // SKIN, and the centre must not be plain SKIN, which shows the merged chest was kept.
        assertEquals(width, fitted.getWidth());
        near(SKIN, fitted.getPixel(60 * width / 240, 80 * width / 240));
        assertNotEquals(SKIN, fitted.getPixel(width / 2, fitted.getHeight() / 2));
    }

    @Test
    public void chestOpensItsFourPicturesThatStillLayOnAfterABuiltInPick() {
        Glob.bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        MakeOver makeOver = open(null);
        makeOver.findViewById(R.id.chest).performClick();
        idle(1000);
        GridView grid = makeOver.findViewById(R.id.gridView);
        // The chest button must show the category layout and a grid of four items.
        assertEquals(View.VISIBLE, makeOver.findViewById(R.id.Category_layout).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
        // performItemClick gets the grid itself as the clicked view at position 0; the sequence is
        // a grid pick, then the built-in first, then the grid again.
        grid.performItemClick(grid, 0, 0);
        makeOver.findViewById(R.id.first).performClick();
        grid.performItemClick(grid, 0, 0);
        // The overlay view is handed to HairStylesTest.draw; this test makes no other check after
        // the second grid pick.
        HairStylesTest.draw(makeOver.findViewById(R.id.imageview_addStyles));
    }

    @Test
    public void tattooOpensOnTheFirstTapAfterApply() {
        Glob.bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        MakeOver makeOver = open(null);
        for (int id : new int[]{R.id.tattoo, R.id.first, R.id.done_style, R.id.tattoo}) {
            makeOver.findViewById(id).performClick();
            // A full second of idling after each tap lets the previous tap's posted work finish
            // before the next one.
            idle(1000);
        }
        // The second tattoo tap, made right after applying, must already show the category layout.
        assertEquals(View.VISIBLE, makeOver.findViewById(R.id.Category_layout).getVisibility());
    }
}
