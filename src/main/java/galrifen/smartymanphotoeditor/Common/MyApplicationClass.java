package galrifen.smartymanphotoeditor.Common;

import android.app.Application;

import galrifen.smartymanphotoeditor.BgEraser;

/** Application class named in the manifest. */
public class MyApplicationClass extends Application {

    /** Set by BgEraser.onCreate to the running eraser screen. */
    public static BgEraser bgEraser;
}
