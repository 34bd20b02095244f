package galrifen.smartymanphotoeditor.Common;

import android.content.Context;

import java.util.ArrayList;

/** The full-size pack images and the list of downloaded categories. */
public class DBHelper extends PackImageTable {

    public DBHelper(Context context) {
        super(context, DataBaseCreation.TABLE_IMAGES);
    }

    public void open() {
        openTable();
    }

    public void close() {
        closeTable();
    }

    /** Returns name when a full-size image with that name is stored, otherwise "" (never null). */
    public String Exist(String name) {
        return existing(name);
    }

    public void insertImage(byte[] image, String name, String category) {
        insert(name, category, image);
    }

    public ArrayList<String> getcatnames(String category) {
        return names(category);
    }

    public void insertString(String category) {
        recordCategory(category);
    }

    public void DeleteSubTable(String category) {
        deleteCategory(category);
    }
}
