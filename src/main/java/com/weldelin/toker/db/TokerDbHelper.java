/*
 * Owns the single SQLite database tokerdb, version 1, and hands out the two table accessors built
 * on it. getInstance returns the one helper held by the Singleton, which is created with the
 * application context from LibUtils. Both accessors are created with this helper during its
 * construction. onCreate defines the tokerclassify and tokerdata tables from the column constants
 * of TokerClassify and TokerData.
 */
package com.weldelin.toker.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.LibUtils;

import java.text.SimpleDateFormat;

public class TokerDbHelper extends SQLiteOpenHelper {
    /**
     * A shared pattern of date plus 24-hour time with seconds; nothing in this class uses it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Singleton<TokerDbHelper> INSTANCE = new Singleton<TokerDbHelper>() {
        @Override
        protected TokerDbHelper create() {
            return new TokerDbHelper();
        }
    };

    /**
     * Field initialisers run after the SQLiteOpenHelper constructor returns, so each accessor
     * receives a fully built helper.
     */
    private TokerData tokerData = new TokerData(this);
    private TokerClassify tokerClassify = new TokerClassify(this);

    /**
     * Runs only when the database file is first created; a file that already exists keeps the
     * tables it was created with.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE");
        builder.append(" ");
        builder.append(TokerClassify.TABLE_NAME);
        builder.append(" ");
        builder.append("(");
        // INTEGER PRIMARY KEY makes id the SQLite rowid, which is why the accessors can insert
        // without giving an id.
        builder.append(TokerClassify.COLUMN_ID).append(" INTEGER PRIMARY KEY");
        builder.append(",");
        builder.append(TokerClassify.COLUMN_TYPE).append(" TEXT");
        builder.append(",");
        builder.append(TokerClassify.COLUMN_CITY).append(" TEXT");
        builder.append(",");
        builder.append(TokerClassify.COLUMN_FUNC).append(" TEXT");
        builder.append(",");
        builder.append(TokerClassify.COLUMN_TIME).append(" TEXT");
        builder.append(",");
        builder.append(TokerClassify.COLUMN_TITLE).append(" TEXT");
        builder.append(")");
        db.execSQL(builder.toString());
        builder = new StringBuilder();
        builder.append("CREATE TABLE");
        builder.append(" ");
        builder.append(TokerData.TABLE_NAME);
        builder.append(" ");
        builder.append("(");
        builder.append(TokerData.COLUMN_ID).append(" INTEGER PRIMARY KEY");
        builder.append(",");
        builder.append(TokerData.COLUMN_TITLE).append(" TEXT");
        builder.append(",");
        builder.append(TokerData.COLUMN_PHONE).append(" TEXT");
        builder.append(",");
        builder.append(TokerData.COLUMN_TYPE).append(" TEXT");
        builder.append(",");
        builder.append(TokerData.COLUMN_FUNC).append(" TEXT");
        builder.append(",");
        builder.append(TokerData.COLUMN_CLASSY_ID).append(" INTEGER");
        builder.append(",");
        builder.append(TokerData.COLUMN_ADDRESS).append(" TEXT");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private TokerDbHelper() {
        super(LibUtils.getContext(), "tokerdb", null, 1);
    }

    public static TokerDbHelper getInstance() {
        return INSTANCE.get();
    }

    public TokerClassify getTokerClassify() {
        return tokerClassify;
    }

    public TokerData getTokerData() {
        return tokerData;
    }
}
