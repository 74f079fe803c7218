// Stand-in for the andbase library (com.ab, app-modified fork): generic DAO over an ORM model.
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.AbTableInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes model objects of one class in its table. Open the database with
 * startWritableDatabase, then call the operations, then closeDatabase (which commits a
 * transaction opened by startWritableDatabase(true)). Values always go as SQL parameters.
 */
public class AbDBDaoImpl<T> {
    private final AbDBHelper dbHelper;
    private final Class<T> clazz;
    private final AbTableInfo table;
    private SQLiteDatabase db;
    private boolean inTransaction;

    public AbDBDaoImpl(AbDBHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.table = new AbTableInfo(clazz);
    }

    public void startWritableDatabase(boolean transaction) {
        db = dbHelper.getWritableDatabase();
        if (transaction) {
            db.beginTransaction();
            inTransaction = true;
        }
    }

    public void closeDatabase() {
        if (db == null) {
            return;
        }
        if (inTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();
            inTransaction = false;
        }
        dbHelper.close();
        db = null;
    }

    /** Inserts the object; a key field still 0 is left to the auto-increment. Returns the row id. */
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.fields) {
                Object value = field.get(entity);
                if (field == table.idField && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                put(values, table.columnOf(field), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database().insert(table.tableName, null, values);
    }

    /** Deletes the rows matching the where clause; returns how many. */
    public int delete(String whereClause, String[] whereArgs) {
        return database().delete(table.tableName, whereClause, whereArgs);
    }

    public List<T> queryList(String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = database().query(table.tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        return readAll(cursor, clazz);
    }

    /** Runs a SELECT and maps its rows to objects of the given class. */
    public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> clazz) {
        return readAll(database().rawQuery(sql, selectionArgs), clazz);
    }

    private SQLiteDatabase database() {
        if (db == null) {
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else {
            values.put(column, value.toString());
        }
    }

    /** Rows as ArrayList; columns missing from the cursor leave their fields unset. */
    private static <E> List<E> readAll(Cursor cursor, Class<E> clazz) {
        AbTableInfo info = new AbTableInfo(clazz);
        List<E> list = new ArrayList<>();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                E entity = constructor.newInstance();
                for (Field field : info.fields) {
                    int index = cursor.getColumnIndex(info.columnOf(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot map rows to " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getString(index);
    }
}
