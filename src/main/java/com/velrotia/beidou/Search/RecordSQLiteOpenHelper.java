/*
 * Opens the SQLite database file "temp.db" at version 1 and, on first creation, makes one table
 * "records" whose rows hold an autoincrement integer id and a name of up to 200 characters.
 */
package com.velrotia.beidou.Search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 首页搜索记录的数据库
 * */

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "temp.db";//数据库名称
    private static Integer version = 1;//数据库版本

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
