/*
 * Binds PackImageTable to the thumbnail table, with each method forwarding to one table operation.
 * Unlike DBHelper, it can also return the stored image bytes by name.
 */
package galrifen.smartymanphotoeditor.Common;

import android.content.Context;

import java.util.ArrayList;

/** The thumbnails of the pack images. */
public class DB_for_Small_Images extends PackImageTable {

    public DB_for_Small_Images(Context context) {
        super(context, DataBaseCreation.TABLE_SMALL_IMAGES);
    }

    public void Open() {
        openTable();
    }

    public void Close() {
        closeTable();
    }

    public String ExistSmallImageName(String name) {
        return existing(name);
    }

    public void InsertImages(String category, String name, byte[] image) {
        insert(name, category, image);
    }

    public ArrayList<String> GetCatNames(String category) {
        return names(category);
    }

    /**
     * Returns null when no thumbnail has that name. The database opens itself if Open was not
     * called.
     */
    public byte[] RetrieveSmartySmallImagesFromDB(String name) {
        return image(name);
    }

    public void DeleteSubTableSmall(String category) {
        deleteCategory(category);
    }
}
