package galrifen.smartymanphotoeditor;

import android.graphics.Bitmap;

/**
 * Values handed between the screens: the image being edited, the last saved image and its path,
 * and the folder under external storage that saved edits go to.
 */
public class Glob {
    public static Bitmap bitmap;
    public static Bitmap finalBitmap;
    public static String shareuri;
    public static String Edit_Folder_name = "Man Photo Editor";
}
