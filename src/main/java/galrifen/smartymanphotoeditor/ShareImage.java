package galrifen.smartymanphotoeditor;

import android.support.v7.app.AppCompatActivity;

public class ShareImage extends AppCompatActivity {
}
