/*
 * Drives the text-sticker dialog, which opens from BgEraser, which in turn opens from the editor.
 * The tests cover typed text, font, colour, texture with emboss, opacity and the refusal of empty
 * text. openTextDialog fills the editor, bg and dialog fields that the other helpers use, so it
 * must run first; click taps a dialog view and then idles for a second. Drawn output is checked by
 * drawing a view into a new bitmap and counting pixels of an exact colour. Blue text together with
 * red delete-corner pixels marks the sticker in edit mode, which is then compared with what done
 * merges into the photo.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import galrifen.smartymanphotoeditor.TextDemo.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    private static final int BLUE = 0xFF0000FF;
    private static final int DELETE_CORNER_RED = 0xFFFF0000;

    private ImageEditActivity editor;
    private BgEraser bg;
    private Dialog dialog;

    /** From the editor's background changer, opens the text dialog. */
    private void openTextDialog() throws Exception {
        editor = HomeActivityTest.openEditor();
        bg = HairStylesTest.open(editor, R.id.background_changer, BgEraser.class);
        bg.findViewById(R.id.text).performClick();
        // The text button shows a dialog, and the newest dialog shown is taken as the text dialog.
        dialog = ShadowDialog.getLatestDialog();
        idle();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Counts only pixels exactly equal to colour, so blended edges of text or corner do not count.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Opens the text dialog and types text into it. */
    private void openTextDialogWith(String text) throws Exception {
        openTextDialog();
        // edittxt shows the edit layer holding ET_text, and ed_done then applies the typed text.
        click(R.id.edittxt);
        ((EditText) dialog.findViewById(R.id.ET_text)).setText(text);
        click(R.id.ed_done);
    }

    @Test
    public void typedTextBecomesAStickerThatDoneReturns() throws Exception {
        openTextDialogWith("Hi");
        TextView text = dialog.findViewById(R.id.TV_Text);
        Typeface before = text.getTypeface();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.hlvfont)).getChildAt(0)).getChildAt(5).performClick();
        assertNotSame(before, text.getTypeface());

        click(R.id.colorpic);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> swatch = new ArrayList<>();
        // The picker's swatches carry their colour as an #AARRGGBB content description, so the
        // blue swatch is found by that text.
        picker.getWindow().getDecorView().findViewsWithText(swatch, "#FF0000FF", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        // The positive button passes the chosen colour to the app's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.dailog_close);

        ViewGroup root = bg.findViewById(R.id.rootRelative);
        // The new sticker is expected as the last child of rootRelative.
        View sticker = root.getChildAt(root.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // While editing, the drawn sticker holds both the blue text and the red delete corner.
        assertTrue(count(drawn, BLUE) > 0);
        assertTrue(count(drawn, DELETE_CORNER_RED) > 0);

        bg.findViewById(R.id.done).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(bg).getResultCode());
        // bg.getIntent() is the intent that started BgEraser, so the result is routed as the
        // answer to the editor's request.
        shadowOf(editor).receiveResult(bg.getIntent(), Activity.RESULT_OK, null);
        Bitmap result = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gallery_image)).getDrawable()).getBitmap();
        // The merged photo keeps the blue text but none of the red corner, so only the text is
        // merged.
        assertTrue(count(result, BLUE) > 0);
        assertEquals(0, count(result, DELETE_CORNER_RED));
    }

    @Test
    public void embossShowsOverATexture() throws Exception {
        openTextDialogWith("Hi");
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.hlvTexture)).getChildAt(0)).getChildAt(1).performClick();
        // Drawn as the screen draws it, so the text's software layer keeps this image.
        Bitmap plain = drawn(dialog.findViewById(R.id.FLText));
        // Turning on emboss must change what FLText draws over the second texture picked above.
        click(R.id.rb_emboss);
        assertFalse(plain.sameAs(drawn(dialog.findViewById(R.id.FLText))));
    }

    @Test
    public void opacityBarFadesTheSticker() throws Exception {
        openTextDialogWith("Hi");
        ((SeekBar) dialog.findViewById(R.id.opacity1)).setProgress(128);
        click(R.id.dailog_close);
        ViewGroup root = bg.findViewById(R.id.rootRelative);
        View sticker = root.getChildAt(root.getChildCount() - 1);
        // Done takes the sticker out of edit mode, so only its white text is drawn.
        bg.findViewById(R.id.done).performClick();
        idle();
        Bitmap drawn = drawn(sticker);
        // Highest alpha found anywhere in the drawn sticker. The check passes only for values from
        // 121 to 135, so a fully opaque 255 fails.
        int most = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                most = Math.max(most, Color.alpha(drawn.getPixel(x, y)));
            }
        }
        assertTrue(Math.abs(most - 128) < 8);
    }

    private static Bitmap drawn(View view) {
        // createBitmap throws IllegalArgumentException unless the view has been laid out to a
        // non-zero size.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        openTextDialog();
        click(R.id.edittxt);
        // Done is pressed while ET_text is still empty.
        click(R.id.ed_done);
        assertEquals("Please Enter Text", ((EditText) dialog.findViewById(R.id.ET_text)).getError().toString());
        // The edit layer stays open after the refusal.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());

        click(R.id.colorpic);
        click(R.id.text_back_color);
        // With no text, the colour tap and the background-colour tap each show a toast, which
        // makes two.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
    }
}
