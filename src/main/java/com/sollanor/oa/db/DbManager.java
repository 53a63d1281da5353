/*
 * Wraps one writable SQLite database, opened through DbOpenHelper when the object is built, and
 * exposes table creation, insert, delete, update and query calls on it. Every method is
 * synchronized on the instance, so calls through one DbManager run one at a time. Insert with
 * ContentValues, Delete and Update print failures and swallow them, so the caller gets no signal.
 * CloseDB has to be the last call, because later calls would reach a closed database.
 */
package com.sollanor.oa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class DbManager {
    private Context mcontext;
    private DbOpenHelper mdbHelper;
    private SQLiteDatabase mdb;

    public DbManager(Context context) {
        this.mcontext = context;
        mdbHelper = new DbOpenHelper(mcontext);
        // Opening the database here is what makes DbOpenHelper run onCreate or onUpgrade, before
        // any other method is called.
        mdb = mdbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return mdb;
    }

    /**
     * 创建数据库表的方法
     * @param sql
     */
    public synchronized void CreateTable(String sql) {
        mdb.execSQL(sql);
        Log.v("创建数据库表", "创建数据库表执行成功");
    }

    /**
     * 向数据库插入数据 sql方式
     * @param sql
     * @param attrs
     */
    public synchronized void Insert(String sql, Object[] attrs) {
        // Each element of attrs is bound in order to a "?" placeholder in sql. Errors are not
        // caught here and reach the caller.
        mdb.execSQL(sql, attrs);
    }

    /**
     * 向数据库插入数据 table+contentValue方式
     * @param table
     * @param values
     */
    public synchronized void Insert(String table, ContentValues values) {
        try {
            mdb.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void Delete(String Table, String whereCause, String[] attrs) {
        try {
            // The delete is committed only if setTransactionSuccessful is reached. If delete
            // throws, endTransaction in the finally block rolls it back.
            mdb.beginTransaction();
            try {
                mdb.delete(Table, whereCause, attrs);
                mdb.setTransactionSuccessful();
            } finally {
                mdb.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void Update(String Table, ContentValues values, String whereCause, String[] attrs) {
        try {
            mdb.beginTransaction();
            try {
                mdb.update(Table, values, whereCause, attrs);
                mdb.setTransactionSuccessful();
            } finally {
                mdb.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query throws SQLiteException. A cursor that is returned belongs to the
     * caller, who must close it.
     */
    public synchronized Cursor Query(QueryObject q) {
        Cursor cur = null;
        try {
            // The limit argument is null, so every matching row is returned.
            cur = mdb.query(q.distinct, q.table, q.columns, q.selection,
                    q.selectionArgs, q.groupBy, q.having, q.orderBy, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cur;
    }

    public synchronized Cursor CombineQuery(String sql, String[] selectionArgs) {
        // Unlike Query, exceptions from rawQuery are not caught and reach the caller.
        return mdb.rawQuery(sql, selectionArgs);
    }

    public synchronized void CloseDB() {
        if (mdbHelper != null) {
            mdbHelper.close();
        }
        if (mdb != null) {
            mdb.close();
        }
    }

    public static class QueryObject {
        /**
         * The table defaults to the empty string, so the caller must set it before calling Query.
         * The other fields default to null, meaning no filter, grouping or ordering.
         */
        public String table = "";
        public boolean distinct = false;
        public String[] columns = null;
        public String selection = null;
        public String[] selectionArgs = null;
        public String groupBy = null;
        public String having = null;
        public String orderBy = null;
    }

}
