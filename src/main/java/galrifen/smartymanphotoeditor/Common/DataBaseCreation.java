package galrifen.smartymanphotoeditor.Common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and opens the app's image database. It has three tables:
 * full-size pack images, their thumbnails (name, category, image bytes as a BLOB), and the
 * categories whose download has completed. DBHelper and DB_for_Small_Images each hold one.
 */
public class DataBaseCreation extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "pack_images.db";
    static final int DATABASE_VERSION = 1;

    static final String COLUMN_ID = "_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_CATEGORY = "category";
    static final String COLUMN_IMAGE = "image";

    /** Full-size pack images. */
    static final String TABLE_IMAGES = "pack_images";
    /** Thumbnails of the pack images. */
    static final String TABLE_SMALL_IMAGES = "pack_small_images";
    /** One row per category whose download completed. */
    static final String TABLE_DOWNLOADED_CATEGORIES = "downloaded_categories";

    public DataBaseCreation(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createImageTable(db, TABLE_IMAGES);
        createImageTable(db, TABLE_SMALL_IMAGES);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOADED_CATEGORIES + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CATEGORY + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables only cache downloaded packs, so they are rebuilt rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMALL_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_CATEGORIES);
        onCreate(db);
    }

    private static void createImageTable(SQLiteDatabase db, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_CATEGORY + " TEXT, "
                + COLUMN_IMAGE + " BLOB)");
    }
}
