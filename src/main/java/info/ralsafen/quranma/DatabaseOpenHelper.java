package info.ralsafen.quranma;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens databases/qurantxtdb.db, the bundled database that Global.preparDB copies from the
 * assets. Nothing is created here: the schema and rows come with the copy.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "qurantxtdb.db";

    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public void openDataBase() {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
