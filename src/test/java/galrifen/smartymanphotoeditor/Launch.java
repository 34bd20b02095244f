package galrifen.smartymanphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone would: the start screen's photo pick is
 * answered with -Dphoto=FILE (the shipped test photo when none is named), the editor opens, and
 * what it shows is written to target/launch.png.
 * Run: mvn -q test -Dtest=Launch -Dphoto=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        String named = System.getProperty("photo");
        File photo = named != null && !named.isEmpty() ? new File(named).getAbsoluteFile()
                : HomeActivityTest.shippedPhoto();
        View screen = HomeActivityTest.pickPhoto(photo).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File("target/launch.png").getAbsoluteFile();
        FileOutputStream stream = new FileOutputStream(out);
        shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("The editor's screen: " + out);
    }
}
