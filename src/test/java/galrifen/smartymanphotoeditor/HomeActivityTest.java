/*
 * Supplies the photo and the editor that the other tests start from. pickPhoto creates the start
 * screen, taps its pick button, checks that the chooser asks for images, answers with a file Uri,
 * and builds the editor from the intent the start screen then queues. The tests check that the
 * picked photo is shown and that a cancelled pick does nothing.
 */
package galrifen.smartymanphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The shipped test photo, src/test/resources/photo.jpg (240 x 320). */
    static File shippedPhoto() throws Exception {
        // The resource must be a plain file on the test classpath, since its URI is turned into a
        // File.
        return new File(HomeActivityTest.class.getResource("/photo.jpg").toURI());
    }

    /** Writes picture to a new PNG file, a photo to pick. */
    static File png(Bitmap picture) throws Exception {
        // A fresh temp file per call, so tests do not share one picture file.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Answers the start's photo pick with the shipped photo and returns the editor it opens. */
    static ImageEditActivity openEditor() throws Exception {
        return pickPhoto(shippedPhoto());
    }

    /** Answers the start's photo pick with photo and returns the editor that it opens. */
    static ImageEditActivity pickPhoto(File photo) {
        HomeActivity home = start();
        home.findViewById(R.id.pick_photo).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The start screen launches a chooser, and the real pick request is the intent wrapped in
        // its EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditActivity.class, editor).setup().get();
    }

    private static HomeActivity start() {
        // The storage permission is granted before the start screen is created, so it starts as if
        // the user had already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        ImageEditActivity editor = openEditor();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gallery_image)).getDrawable()).getBitmap();
        // The editor must show the very bitmap held in Glob.bitmap, at the photo's full 240 x 320.
        assertSame(Glob.bitmap, shown);
        assertEquals(240, shown.getWidth());
        assertEquals(320, shown.getHeight());
    }

    @Test
    public void cancelledPickStaysOnTheStart() {
        // Glob.bitmap is static and set by other tests, so it is cleared first; the null check at
        // the end then shows that the cancel set nothing.
        Glob.bitmap = null;
        HomeActivity home = start();
        home.findViewById(R.id.pick_photo).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(Glob.bitmap);
        // A cancel is silent: no next screen, no photo and no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
