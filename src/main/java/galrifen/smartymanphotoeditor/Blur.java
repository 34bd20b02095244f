package galrifen.smartymanphotoeditor;

import android.support.v7.app.AppCompatActivity;

public class Blur extends AppCompatActivity {
}
