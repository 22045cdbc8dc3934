package com.calrorix.poemreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens poem.db. Its tables come from the bundled file that MainActivity copies in, so onCreate
 * and onUpgrade create nothing.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "poem.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
