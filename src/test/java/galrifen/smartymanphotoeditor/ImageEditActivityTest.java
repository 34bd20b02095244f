/*
 * Checks the editor's flow after a photo is picked. A tool's result replaces what the editor
 * shows, and save writes a JPEG and opens the share screen. An empty picture is refused with a
 * toast. Tool buttons open their screen only after a loading dialog closes, at once online or
 * after one second offline.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import galrifen.smartymanphotoeditor.SimpleLoader.SimpleArcDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /**
     * Returns the intent the click started, or null when nothing started at once.
     */
    private Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Bitmap shown(Activity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Loose bounds, because the saved JPEG is lossy and will not keep exact red.
     */
    private static void assertRed(int pixel) {
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void toolResultIsShownSavedAndShared() throws Exception {
        ImageEditActivity editor = HomeActivityTest.openEditor();
        Intent hair = click(editor, R.id.man_styles);
        assertOpened(HairStyles.class, hair);
        Bitmap edited = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.RED);
        // Puts the tool's output where the editor reads it, then hands the editor an OK result for
        // the hair intent.
        Glob.bitmap = edited;
        shadowOf(editor).receiveResult(hair, Activity.RESULT_OK, null);
        assertSame(edited, shown(editor, R.id.gallery_image));

        // Save starts nothing at once; the share screen is queued only after the main looper
        // idles.
        assertNull(click(editor, R.id.save));
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertOpened(ShareImage.class, share);
        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The saved picture may be scaled, but it keeps the 100 x 200 shape: height twice the
        // width within 2 px.
        assertEquals(jpeg.getWidth() * 2, jpeg.getHeight(), 2);
        assertRed(jpeg.getPixel(0, 0));
        assertRed(jpeg.getPixel(jpeg.getWidth() - 1, jpeg.getHeight() - 1));

        ShareImage shareScreen = Robolectric.buildActivity(ShareImage.class, share).setup().get();
        assertSame(Glob.finalBitmap, shown(shareScreen, R.id.share_image));
        // The share button starts a chooser; the send intent is inside its EXTRA_INTENT and must
        // carry the saved file's Uri.
        Intent send = click(shareScreen, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureWithNothingToSaveOpensNoShareScreen() throws Exception {
        // A new ARGB_8888 bitmap has every pixel fully transparent, so the editor gets a picture
        // with nothing visible in it.
        Bitmap clear = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        ImageEditActivity editor = HomeActivityTest.pickPhoto(HomeActivityTest.png(clear));
        assertNull(click(editor, R.id.save));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loaderOpensTheScreenOnTheAdAnswerOnlineOrAfterASecondOffline() throws Exception {
        ImageEditActivity editor = HomeActivityTest.openEditor();
        assertNull(click(editor, R.id.makeover));
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader instanceof SimpleArcDialog && loader.isShowing());
        // With the default network, idling the looper is enough for the loader to close and
        // MakeOver to start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isShowing());
        assertOpened(MakeOver.class, shadowOf(editor).getNextStartedActivity());

        // A disconnected Wi-Fi network makes the next click take the offline path.
        shadowOf(editor.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertNull(click(editor, R.id.effects));
        // At 999 ms the loader still shows and nothing has started; one more millisecond, 1000 in
        // all, closes it and opens the effects screen.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertTrue(loader.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertFalse(loader.isShowing());
        assertOpened(EffectsActivity.class, shadowOf(editor).getNextStartedActivity());
    }
}
