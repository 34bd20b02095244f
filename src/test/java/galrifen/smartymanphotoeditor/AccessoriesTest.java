/*
 * Drives the accessories tool from the editor through HairStylesTest's helpers. One test lays the
 * first sunglasses picture on, drags it up, and checks where the editor's result differs from the
 * photo. The other checks that a grid picture still draws after built-in picks.
 */
package galrifen.smartymanphotoeditor;

import static galrifen.smartymanphotoeditor.HairStylesTest.changed;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {

    @Test
    public void sunglassesAreMergedAndReturnedToTheEditor() throws Exception {
        ImageEditActivity editor = HomeActivityTest.openEditor();
        Bitmap photo = Glob.bitmap;
        Accessories screen = HairStylesTest.open(editor, R.id.accessories, Accessories.class);
        // Dragging by -60 moves the picture 60 px up from the overlay's middle, so the change
        // should show near (x, y - 60) and not at the middle itself.
        HairStylesTest.pick(screen, R.id.sunglasses, -60);
        Bitmap result = HairStylesTest.done(editor, screen);
        int x = result.getWidth() / 2, y = result.getHeight() / 2;
        assertTrue(changed(result, photo, x, y - 60));
        assertFalse(changed(result, photo, x, y));
    }

    @Test
    public void gridAndBuiltInPicturesStillDrawAfterEachOther() throws Exception {
        Accessories screen = HairStylesTest.open(HomeActivityTest.openEditor(), R.id.accessories, Accessories.class);
        // the same built-in picture twice between the two grid picks
        HairStylesTest.gridPickAgainAfter(screen, R.id.cap, R.id.done_style, R.id.first, R.id.done_style, R.id.first, R.id.done_style);
    }
}
