/*
 * Defines the local contact store, a person table and a department table, and rebuilds it by
 * dropping and recreating both tables whenever the schema version rises. The version is
 * App.DB_STATE_VERSION. While App reports a first load, the constructor forces an upgrade from
 * version 0, which wipes and recreates the tables. onCreate then clears that flag and posts
 * UpdateDbVersionEvent on the default EventBus.
 */
package com.sollanor.oa.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sollanor.oa.application.App;
import com.sollanor.oa.event.UpdateDbVersionEvent;

import de.greenrobot.event.EventBus;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static String DBNAME = "ibuilding.db";
    private Context mContext;

    public DbOpenHelper(Context context) {
        super(context, DBNAME, null, App.DB_STATE_VERSION);
        if (App.isFitstLoadDb()) {
            // On a fresh install, getWritableDatabase already runs onCreate, which clears the flag
            // and posts the event. The forced onUpgrade(0, V) then recreates the tables a second
            // time without posting again. SQLiteOpenHelper requires a version of at least 1, so V
            // > 0 always passes the check in onUpgrade.
            onUpgrade(getWritableDatabase(), 0, App.DB_STATE_VERSION);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("******************", "==开始创建数据库表==");
        // UNIQUE ON CONFLICT REPLACE applies to a plain insert; the DAOs insert with "or ignore",
        // which overrides it, so a second row with the same employee number is dropped.
        String sqlPerson = "create table t_person (pid int primary key ," +
                "pemployeeNumber text UNIQUE ON CONFLICT REPLACE," +
                "pname text, " +
                "pdepartment text," +
                "ptitle text," +
                "pcornet text," +
                "pmobile text," +
                "phomePhone text," +
                "pemail text, " +
                "psex text," +
                "pavatar BLOB," +
                "pinitial text," +
                "pinyin text," +
                "pstatus text," +
                "pworkaddress text," +
                "departName text)";
        // A department row is keyed by its integer org id.
        String sqlDepartment = "create table t_department(" +
                "dorgId int primary key ," +
                "ddepartmentName text)";
        // These statements have no "if not exists", so they only succeed on a database where both
        // tables are absent. onUpgrade drops them first to ensure that.
        db.execSQL(sqlPerson);
        db.execSQL(sqlDepartment);
        Log.e("******************", "==创建数据库表成功==");

        // This guard keeps the event to one post per first load, even when onCreate runs twice
        // during the constructor.
        if (App.isFitstLoadDb()) {
            App.setFirstLoadDb();
            EventBus.getDefault().post(new UpdateDbVersionEvent());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower version leaves the tables and their rows untouched.
        if (newVersion > oldVersion) {
            Log.e("*******************", "==更新数据库==");
            // Dropping the tables discards every stored row, not just the schema.
            db.execSQL("drop table if exists t_person");
            db.execSQL("drop table if exists t_department");
            Log.v("*******************", "==删除数据库成功==");
            onCreate(db);
        }
    }

}
