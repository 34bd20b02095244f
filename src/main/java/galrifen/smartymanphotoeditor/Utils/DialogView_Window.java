package galrifen.smartymanphotoeditor.Utils;

import android.app.Activity;

public class DialogView_Window {

    // BgEraser only constructs this and calls nothing on it, so it just keeps the activity.
    private final Activity activity;

    public DialogView_Window(Activity activity) {
        this.activity = activity;
    }
}
