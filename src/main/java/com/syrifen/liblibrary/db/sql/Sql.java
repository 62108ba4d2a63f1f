/*
 * Base for one table's data access: subclasses supply select, get, insert, update and delete on
 * the helper's databases, while this class runs batch insert and full select on new worker
 * threads.
 */
package com.syrifen.liblibrary.db.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;

import java.util.List;

/**
 * 一张表的读写基类；insertAll 在一个事务里批量插入，selectAllAsync 在子线程查询，回调都在主线程
 */
public abstract class Sql<T> {

    public interface InsertCallback {
        void onInserted();
    }

    public interface SelectAllCallback<T> {
        void onSelected(List<T> list);
    }

    private final SQLiteOpenHelper helper;

    public Sql(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase getReadDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWriteDatabase() {
        return helper.getWritableDatabase();
    }

    public abstract List<T> selectAll();

    public abstract T getById(long id);

    public abstract long insert(T entity);

    public abstract void update(T entity);

    public abstract void delete(T entity);

    /**
     * Each call starts a new thread that reads list, so the caller must leave the list unchanged
     * until onInserted.
     */
    public void insertAll(final List<T> list, final InsertCallback callback) {
        new Thread(new RunnableAsync<Void>(new RunnableCallback<Void>() {
            @Override
            public Void doInBackground() {
                SQLiteDatabase db = getWriteDatabase();
                // One transaction for the whole batch: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls every row back
                // before the exception leaves doInBackground.
                db.beginTransaction();
                try {
                    for (T entity : list) {
                        insert(entity);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }

            @Override
            public void onResult(Void v) {
                // A null callback is allowed here, unlike selectAllAsync, which calls its callback
                // unchecked.
                if (callback != null) {
                    callback.onInserted();
                }
            }
        })).start();
    }

    /**
     * callback must be non-null; it receives whatever the subclass's selectAll returns.
     */
    public void selectAllAsync(final SelectAllCallback<T> callback) {
        new Thread(new RunnableAsync<List<T>>(new RunnableCallback<List<T>>() {
            @Override
            public List<T> doInBackground() {
                return selectAll();
            }

            @Override
            public void onResult(List<T> list) {
                callback.onSelected(list);
            }
        })).start();
    }
}
