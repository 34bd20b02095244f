/*
 * Runs the background tool as a user would: the editor opens it, each tap is followed by idling
 * the main looper, and results from the eraser screen and from the tool are handed back with
 * receiveResult. The tests check that an erased stroke shows the picked background in the editor's
 * final picture, that the colour picker paints the background, that a picked sticker lands in the
 * done picture, and that each built-in button shows its own picture.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BgEraserTest {
    private ImageEditActivity editor;

    private BgEraser open() throws Exception {
        editor = HomeActivityTest.openEditor();
        return HairStylesTest.open(editor, R.id.background_changer, BgEraser.class);
    }

    /**
     * Idles the main looper for idleMs after the click, so delayed work such as a panel opening or
     * a started screen has run before the test looks; 0 runs only what is already due.
     */
    private static void click(Activity activity, int id, long idleMs) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
    }

    private static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Sends a one-finger event at xy[0], xy[1] in view coordinates; only the first two values are
     * read, so the four-value stroke array can be passed for the down.
     */
    private static void touch(View view, int action, float[] xy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[0], xy[1], 0));
    }

    @Test
    public void erasedStrokeShowsThePickedBackgroundInTheEditor() throws Exception {
        BgEraser bg = open();
        // Read at (120, 64) of the 240 x 320 photo, which is half width and a fifth of height, the
        // same relative spot as the off point checked at the end.
        int photoSkin = Glob.bitmap.getPixel(120, 64);
        click(bg, R.id.backgrounds, 1000);
        click(bg, R.id.second, 0);
        int fittedWidth = bitmapOf(bg.findViewById(R.id.erase_imageView)).getWidth();
        click(bg, R.id.eraser, 500);
        Intent eraserIntent = shadowOf(bg).getNextStartedActivity();
        Eraser eraser = Robolectric.buildActivity(Eraser.class, eraserIntent).setup().get();
        View photo = eraser.findViewById(R.id.eraser_image);
        // Start and end of a horizontal stroke in the drawable's own pixels; mapPoints turns them
        // into view coordinates in place, because touch events are given in view coordinates.
        float[] stroke = {10, 160, 230, 160};
        ((ImageView) photo).getImageMatrix().mapPoints(stroke);
        touch(photo, MotionEvent.ACTION_DOWN, stroke);
        touch(photo, MotionEvent.ACTION_MOVE, new float[]{stroke[2], stroke[3]});
        touch(photo, MotionEvent.ACTION_UP, new float[]{stroke[2], stroke[3]});
        click(eraser, R.id.done, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // The eraser was built on its own, so its answer is handed to the tool with receiveResult.
        shadowOf(bg).receiveResult(eraserIntent, Activity.RESULT_OK, null);

        ImageView shown = bg.findViewById(R.id.erase_imageView);
        // the erased photo keeps the fitted size that the view's matrix is made for
        assertEquals(fittedWidth, bitmapOf(shown).getWidth());
        float w = shown.getDrawable().getIntrinsicWidth(), h = shown.getDrawable().getIntrinsicHeight();
        // The middle of the picture lies on the stroke and should show the background, while the
        // point at a fifth of the height lies off it and should still show the photo; both are
        // mapped to view coordinates like the stroke.
        float[] onAndOff = {w / 2, h / 2, w / 2, h / 5};
        shown.getImageMatrix().mapPoints(onAndOff);
        click(bg, R.id.done, 500);
        assertTrue(bg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bg).getResultCode());
        shadowOf(editor).receiveResult(bg.getIntent(), Activity.RESULT_OK, null);

        Bitmap result = bitmapOf(editor.findViewById(R.id.gallery_image));
        int green = BitmapFactory.decodeResource(bg.getResources(), R.drawable.background_2).getPixel(0, 0);
        // The result is indexed with the mapped view coordinates, so the editor's picture is
        // expected at the erase view's size; the erased spot must equal the top-left pixel of
        // background_2.
        assertEquals(green, result.getPixel((int) onAndOff[0], (int) onAndOff[1]));
        int off = result.getPixel((int) onAndOff[2], (int) onAndOff[3]);
        // A summed RGB difference under 24 is allowed, so scaling may shift the photo's colour a
        // little without failing.
        assertTrue(Math.abs(Color.red(off) - Color.red(photoSkin)) + Math.abs(Color.green(off) - Color.green(photoSkin))
                + Math.abs(Color.blue(off) - Color.blue(photoSkin)) < 24);
    }

    @Test
    public void colourPickerOkColoursTheBackgroundAfterAPicture() throws Exception {
        BgEraser bg = open();
        click(bg, R.id.backgrounds, 1000);
        click(bg, R.id.second, 0);
        click(bg, R.id.bg_color, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> red = new ArrayList<>();
        // Finds the swatch whose content description is #FFFF0000; it is clicked, then the
        // dialog's positive button confirms the choice.
        picker.getWindow().getDecorView().findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        red.get(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        View background = bg.findViewById(R.id.bg_imageView);
        // The view is drawn into a bitmap of its own size, so the check sees what the screen
        // shows, whatever drawable it holds.
        Bitmap drawn = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void pickedStickerIsInTheDonePicture() throws Exception {
        BgEraser bg = open();
        click(bg, R.id.sticker_category, 0);
        click(bg, R.id.first, 0);
        Bitmap result = HairStylesTest.done(editor, bg);
        Bitmap star = BitmapFactory.decodeResource(bg.getResources(), R.drawable.sticker_1);
        assertEquals(star.getPixel(star.getWidth() / 2, star.getHeight() / 2), result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void eachBuiltInButtonShowsItsOwnBackground() throws Exception {
        BgEraser bg = open();
        click(bg, R.id.backgrounds, 0);
        int[] buttons = {R.id.first, R.id.second, R.id.third, R.id.fourth};
        int[] pictures = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3, R.drawable.background_4};
        // Compares each button's centre pixel with the centre of its own drawable; a button
        // showing another background fails.
        for (int i = 0; i < 4; i++) {
            Bitmap shown = bitmapOf(bg.findViewById(buttons[i]));
            Bitmap own = BitmapFactory.decodeResource(bg.getResources(), pictures[i]);
            assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }
}
