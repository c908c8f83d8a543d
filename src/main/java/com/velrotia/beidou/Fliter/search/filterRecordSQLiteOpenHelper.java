/*
 * Owns the local SQLite database temp1.db, version 1, that stores search history terms; the table
 * is created on first open with an autoincrement id, so higher ids mean later entries.
 */
package com.velrotia.beidou.Fliter.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 过滤界面记录搜索的 数据库
 * */

public class filterRecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "temp1.db";//数据库名称
    private static Integer version = 1;//数据库版本

    public filterRecordSQLiteOpenHelper(Context context){
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table filterrecords(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        //数据库版本更新时调用，当前不做处理

    }
}
