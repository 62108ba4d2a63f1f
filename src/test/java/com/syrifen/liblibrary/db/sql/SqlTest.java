/*
 * Tests Sql's background helpers against a real SQLite table. Names is a minimal subclass whose
 * selectAll and insert work on a names table. The test runs insertAll and then selectAllAsync.
 * Each callback adds to a list, and await idles the main looper until that list has an entry. The
 * checks are that the insert callback runs on the main thread and that the rows come back in
 * insert order.
 */
package com.syrifen.liblibrary.db.sql;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlTest {

    static class Names extends Sql<String> {
        Names(SQLiteOpenHelper helper) {
            super(helper);
        }

        @Override
        public List<String> selectAll() {
            List<String> list = new ArrayList<>();
            // The id column is an INTEGER PRIMARY KEY assigned in insert order, so ordering by id
            // returns the names as they were inserted.
            try (Cursor c = getReadDatabase().query("names", new String[]{"name"}, null, null, null, null, "id")) {
                while (c.moveToNext()) {
                    list.add(c.getString(0));
                }
            }
            return list;
        }

        @Override
        public long insert(String name) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            return getWriteDatabase().insert("names", null, values);
        }

        @Override
        public String getById(long id) {
            return null;
        }

        @Override
        public void update(String entity) {
        }

        @Override
        public void delete(String entity) {
        }
    }

    @Test
    public void insertAllThenSelectAllAsyncReturnsRowsOnMainThread() throws Exception {
        // onCreate runs the first time the names.db file is opened, which creates the table.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "names.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE names (id INTEGER PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Names names = new Names(helper);
        final List<String> inserted = new ArrayList<>();
        // The callback records the name of the thread it runs on.
        names.insertAll(Arrays.asList("a", "b", "c"), () -> inserted.add(Thread.currentThread().getName()));
        await(inserted);
        // Matching the main looper's thread shows the completion is posted back to the main
        // thread.
        assertEquals(Looper.getMainLooper().getThread().getName(), inserted.get(0));

        final List<List<String>> selected = new ArrayList<>();
        names.selectAllAsync(selected::add);
        await(selected);
        // All three rows come back, in id order, as one list.
        assertEquals(Arrays.asList("a", "b", "c"), selected.get(0));
        helper.close();
    }

    private static void await(List<?> results) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 s. On timeout it returns quietly, and the
        // caller's get(0) then fails.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
