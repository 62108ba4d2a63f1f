/*
 * Reads and writes TokerDataBean rows in the tokerdata SQLite table, using the read and write
 * databases that the Sql base class gets from the helper passed in. Reads build a fresh bean per
 * row, looking up each column by name, and classyid is read as a long. insert and update write
 * every column but id, and delete and update find the row by the bean's id. The column constants
 * are shared with TokerDbHelper, which creates the table from them.
 */
package com.weldelin.toker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.db.sql.Sql;
import com.weldelin.toker.db.bean.TokerDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TokerData extends Sql<TokerDataBean> {
    static final String TABLE_NAME = "tokerdata";
    static final String COLUMN_ID = "id";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_PHONE = "phone";
    static final String COLUMN_ADDRESS = "address";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_FUNC = "func";
    /**
     * The only INTEGER column besides id, so it is written from a long and read back with getLong.
     */
    static final String COLUMN_CLASSY_ID = "classyid";

    /**
     * Column list for both queries; order does not matter because values are fetched by column
     * name.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_ID, COLUMN_TITLE, COLUMN_PHONE, COLUMN_ADDRESS, COLUMN_TYPE, COLUMN_FUNC, COLUMN_CLASSY_ID};

    TokerData(SQLiteOpenHelper helper) {
        super(helper);
    }


    @Override
    public List<TokerDataBean> selectAll() {
        List<TokerDataBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadDatabase();
        // Unfiltered and unordered, so the whole table is loaded into memory at once.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            TokerDataBean model = new TokerDataBean();
            model.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            model.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            model.phone = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
            model.address = cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS));
            model.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
            model.func = cursor.getString(cursor.getColumnIndex(COLUMN_FUNC));
            model.classyid = cursor.getLong(cursor.getColumnIndex(COLUMN_CLASSY_ID));
            list.add(model);
        }
        cursor.close();
        // newest entries first
        Collections.reverse(list);
        return list;
    }

    @Override
    public void delete(TokerDataBean entity) {
        // Removes at most one row, the one whose id equals entity.id; the bean's other fields are
        // ignored.
        getReadDatabase().delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(entity.id)});
    }

    @Override
    public long insert(TokerDataBean entity) {
        // id is not written, so SQLite assigns the next row id and insert returns it, or -1 on
        // failure. The bean's own id is not set here, yet delete and update rely on it.
        SQLiteDatabase db = getWriteDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, entity.title);
        values.put(COLUMN_PHONE, entity.phone);
        values.put(COLUMN_ADDRESS, entity.address);
        values.put(COLUMN_TYPE, entity.type);
        values.put(COLUMN_FUNC, entity.func);
        values.put(COLUMN_CLASSY_ID, entity.classyid);
        return db.insert(TABLE_NAME, null, values);
    }

    @Override
    public TokerDataBean getById(long id) {
        SQLiteDatabase db = getReadDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        List<TokerDataBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TokerDataBean model = new TokerDataBean();
            model.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            model.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            model.phone = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
            model.address = cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS));
            model.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
            model.func = cursor.getString(cursor.getColumnIndex(COLUMN_FUNC));
            model.classyid = cursor.getLong(cursor.getColumnIndex(COLUMN_CLASSY_ID));
            list.add(model);
        }
        cursor.close();
        // An empty result means no row has that id, and null is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void update(TokerDataBean entity) {
        SQLiteDatabase db = getWriteDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, entity.title);
        values.put(COLUMN_PHONE, entity.phone);
        values.put(COLUMN_ADDRESS, entity.address);
        values.put(COLUMN_TYPE, entity.type);
        values.put(COLUMN_FUNC, entity.func);
        values.put(COLUMN_CLASSY_ID, entity.classyid);
        // Every non-id column is replaced from the bean, so a field that is null in the bean
        // overwrites the stored value with NULL.
        db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(entity.id)});
    }
}
