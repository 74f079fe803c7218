// Stand-in for the andbase library (com.ab, app-modified fork): SQLite helper for ORM models.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/** Creates one table per model class; a new version drops and recreates them. */
public class AbDBHelper extends SQLiteOpenHelper {
    private final Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, CursorFactory factory, int version,
                      Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL(new AbTableInfo(clazz).createSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + new AbTableInfo(clazz).tableName);
        }
        onCreate(db);
    }
}
