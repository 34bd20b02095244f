/*
 * Shows Glob.finalBitmap and shares the file at the path in Glob.shareuri as a JPEG through a
 * chooser. Both statics must be set before this screen starts.
 */
package galrifen.smartymanphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image the editor just saved (Glob.finalBitmap) and shares its file (Glob.shareuri).
 */
public class ShareImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);

        ImageView image = findViewById(R.id.share_image);
        image.setImageBitmap(Glob.finalBitmap);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Glob.shareuri is read as a file system path, not a URI string, and wrapped in a
                // file Uri.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
