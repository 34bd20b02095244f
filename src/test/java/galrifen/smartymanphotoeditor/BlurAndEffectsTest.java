/*
 * Opens the blur and effects screens from the editor on a small made-up picture put in
 * Glob.bitmap. The tests move the screens' controls and check both the preview and the picture the
 * editor shows after done.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class BlurAndEffectsTest {
    private ImageEditActivity editor;
    private Intent started;

    private <T extends Activity> T open(Class<T> screen, int button, Bitmap photo) throws Exception {
        editor = HomeActivityTest.openEditor();
        // Replaced after the editor opens and before the button is clicked, so the started screen
        // works on this picture instead of the shipped photo.
        Glob.bitmap = photo;
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so done() hands the result back for the same intent.
        started = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private Bitmap done(Activity screen) {
        screen.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        return shown(editor, R.id.gallery_image);
    }

    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Only red is checked, which is enough for a black and white picture: a value strictly between
     * 0 and 255 means the edge was mixed.
     */
    private static boolean grey(int c) {
        return Color.red(c) > 0 && Color.red(c) < 255;
    }

    @Test
    public void blurSoftensTheEdgeAndZeroKeepsItSharp() throws Exception {
        Bitmap edge = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        // The 10 x 10 block of zero pixels (red 0) fills columns 0 to 9, and columns 10 to 19 stay
        // white, so the edge lies between x 9 and x 10.
        edge.setPixels(new int[100], 0, 10, 0, 0, 10, 10);
        Blur blur = open(Blur.class, R.id.blur_activity, edge);
        SeekBar bar = blur.findViewById(R.id.blur_seek);
        bar.setProgress(3);
        assertTrue(grey(shown(blur, R.id.blur_image).getPixel(9, 5)));
        // Progress 0 must give back the sharp edge: x 9 at red 0 and x 10 at 255.
        bar.setProgress(0);
        assertEquals(0, Color.red(shown(blur, R.id.blur_image).getPixel(9, 5)));
        assertEquals(255, Color.red(shown(blur, R.id.blur_image).getPixel(10, 5)));
        bar.setProgress(3);
        assertTrue(grey(done(blur).getPixel(9, 5)));
    }

    @Test
    public void greyAndInvertEffectsReachTheEditor() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EffectsActivity effects = open(EffectsActivity.class, R.id.effects, red);
        effects.findViewById(R.id.effect_grey).performClick();
        int c = shown(effects, R.id.effect_image).getPixel(4, 4);
        assertNotEquals(Color.RED, c);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.red(c), Color.blue(c));
        effects.findViewById(R.id.effect_invert).performClick();
        // Red inverted is cyan, so after grey then invert the expected colour means invert works
        // on the original red, not on the grey result.
        assertEquals(Color.CYAN, done(effects).getPixel(4, 4));
    }
}
