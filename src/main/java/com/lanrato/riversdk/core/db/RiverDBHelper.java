/*
 * Creates the WebOperations table when the database is first made and rebuilds it empty on any
 * version change; each row gets an automatically increasing _id.
 */
package com.lanrato.riversdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database: the WebOperations table, one row per operation done in a web page.
 */
public class RiverDBHelper extends SQLiteOpenHelper {

    /**
     * The caller chooses the file name and version; SQLiteOpenHelper calls onCreate or onUpgrade
     * when the stored version differs.
     */
    public RiverDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WebOperations ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, operation TEXT, extentParam TEXT, createTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped, and onCreate then builds it again empty.
        db.execSQL("DROP TABLE IF EXISTS WebOperations");
        onCreate(db);
    }
}
