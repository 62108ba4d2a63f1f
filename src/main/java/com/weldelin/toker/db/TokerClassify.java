/*
 * Reads and writes TokerClassifyBean rows in the tokerclassify SQLite table, one bean per row,
 * through the read and write databases that the Sql base class gets from the helper it is given.
 * selectAll and getById copy every column into new beans, looking each column up by name. insert
 * and update write every column except id, and delete and update match a row by the bean's id.
 * TokerDbHelper builds the table from the same column constants, so renaming a constant changes
 * both the schema and these queries.
 */
package com.weldelin.toker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.db.sql.Sql;
import com.weldelin.toker.db.bean.TokerClassifyBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TokerClassify extends Sql<TokerClassifyBean> {
    /**
     * Package-private so that TokerDbHelper.onCreate can build the CREATE TABLE statement from the
     * same names.
     */
    static final String TABLE_NAME = "tokerclassify";
    static final String COLUMN_ID = "id";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_CITY = "city";
    static final String COLUMN_FUNC = "func";
    static final String COLUMN_TIME = "time";

    /**
     * Column list passed to every query here; values are read back by column name, so this order
     * need not match the table's.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_ID, COLUMN_TITLE, COLUMN_TYPE, COLUMN_CITY, COLUMN_FUNC, COLUMN_TIME};

    TokerClassify(SQLiteOpenHelper helper) {
        super(helper);
    }


    @Override
    public List<TokerClassifyBean> selectAll() {
        List<TokerClassifyBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadDatabase();
        // No selection, grouping or ordering, so every row in the table is returned.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            TokerClassifyBean model = new TokerClassifyBean();
            model.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            model.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            model.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
            model.city = cursor.getString(cursor.getColumnIndex(COLUMN_CITY));
            model.func = cursor.getString(cursor.getColumnIndex(COLUMN_FUNC));
            model.time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
            list.add(model);
        }
        cursor.close();
        // newest entries first
        Collections.reverse(list);
        return list;
    }

    @Override
    public void delete(TokerClassifyBean entity) {
        getReadDatabase().delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(entity.id)});
    }

    @Override
    public long insert(TokerClassifyBean entity) {
        // id is left out so SQLite assigns it; the returned value is the new row id, or -1 if the
        // insert fails.
        SQLiteDatabase db = getWriteDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, entity.title);
        values.put(COLUMN_TYPE, entity.type);
        values.put(COLUMN_CITY, entity.city);
        values.put(COLUMN_FUNC, entity.func);
        values.put(COLUMN_TIME, entity.time);
        return db.insert(TABLE_NAME, null, values);
    }

    @Override
    public TokerClassifyBean getById(long id) {
        SQLiteDatabase db = getReadDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        List<TokerClassifyBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TokerClassifyBean model = new TokerClassifyBean();
            model.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            model.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            model.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
            model.city = cursor.getString(cursor.getColumnIndex(COLUMN_CITY));
            model.func = cursor.getString(cursor.getColumnIndex(COLUMN_FUNC));
            model.time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
            list.add(model);
        }
        cursor.close();
        // id is the primary key, so at most one row matches; null means no row has that id.
        return list.isEmpty() ? null : list.get(0);

    }

    @Override
    public void update(TokerClassifyBean entity) {
        SQLiteDatabase db = getWriteDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, entity.title);
        values.put(COLUMN_TYPE, entity.type);
        values.put(COLUMN_CITY, entity.city);
        values.put(COLUMN_FUNC, entity.func);
        values.put(COLUMN_TIME, entity.time);
        // Overwrites every non-id column; if no row has entity.id, nothing changes and no error is
        // raised.
        db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(entity.id)});
    }
}
