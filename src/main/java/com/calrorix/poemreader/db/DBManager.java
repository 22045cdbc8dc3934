/*
 * Wraps one writable SQLite database that the constructor opens through DBHelper and every method
 * shares. Callers pass complete SQL strings. updateAudio runs one statement inside a transaction.
 * queryVer, query and queryKind each run a query through queryTheCursor, map its rows to a version
 * string or a list of PoemBean or KindBean, and close the cursor. Once closeDB closes the shared
 * handle, this instance can no longer be used.
 */
package com.calrorix.poemreader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrorix.poemreader.bean.KindBean;
import com.calrorix.poemreader.bean.PoemBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 数据 操作 类.
 *
 */
public class DBManager {

    private SQLiteDatabase db;
    private DBHelper helper;

    public DBManager(Context context) {
        /**
         * 创建 DBHelper 对象
         */
        helper = new DBHelper(context);
        /**
         * 取得数据操作对象，具有写权限
         */
        db = helper.getWritableDatabase();
    }

    /**
     * 更新行数
     *
     * @param sql
     * @return
     */
    public String updateAudio(String sql) {
        /**
         * 开始数据库事务控制
         */
        db.beginTransaction();
        // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction in the finally
        // block rolls the statement back and the exception reaches the caller; "1" is returned
        // only on success.
        try {
            db.execSQL(sql);
            /**
             * 设置事务标志为成功，当结束事务时就会提交事务
             */
            db.setTransactionSuccessful();
            return "1";
        } finally {
            /**
             * 结束事务
             */
            db.endTransaction();
        }
    }

    /**
     * 查询版本号
     *
     * @return
     */
    public String queryVer(String sql) {
        Cursor cursor = queryTheCursor(sql);
        // Stays "0" when the query returns no rows; with several rows the loop keeps the version
        // from the last one.
        String ver = "0";
        while (cursor.moveToNext()) {
            ver = cursor.getString(cursor.getColumnIndex("version"));
        }
        cursor.close();
        return ver;
    }

    /**
     * 查询行数
     *
     * @return
     */
    public List<PoemBean> query(String sql) {
        ArrayList<PoemBean> polist = new ArrayList<PoemBean>();
        Cursor cursor = queryTheCursor(sql);

        /**
         * 展示数据内容
         */
        while (cursor.moveToNext()) {
            PoemBean po = new PoemBean();
            // The query's result set must contain every column read here, so the SQL should select
            // all ten poem columns.
            po._id = cursor.getInt(cursor.getColumnIndex("_id"));
            po.title = cursor.getString(cursor.getColumnIndex("title"));
            po.verseall = cursor.getString(cursor.getColumnIndex("verseall"));
            po.chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
            po.kind = cursor.getString(cursor.getColumnIndex("kind"));
            po.author = cursor.getString(cursor.getColumnIndex("author"));
            po.verse1 = cursor.getString(cursor.getColumnIndex("verse1"));
            po.verse2 = cursor.getString(cursor.getColumnIndex("verse2"));
            po.verse3 = cursor.getString(cursor.getColumnIndex("verse3"));
            po.verse4 = cursor.getString(cursor.getColumnIndex("verse4"));
            polist.add(po);
        }
        cursor.close();
        return polist;
    }

    public List<KindBean> queryKind(String sql) {
        ArrayList<KindBean> list = new ArrayList<KindBean>();
        Cursor cursor = queryTheCursor(sql);

        /**
         * 展示数据内容
         */
        while (cursor.moveToNext()) {
            KindBean co = new KindBean();
            co.kind = cursor.getString(cursor.getColumnIndex("kind"));
            list.add(co);
        }
        cursor.close();
        return list;
    }


    /**
     * No selection arguments are bound, so the SQL must be complete; the caller owns the returned
     * cursor and must close it.
     */
    public Cursor queryTheCursor(String sql) {
        return db.rawQuery(sql, null);
    }

    /**
     * close database.
     */
    public void closeDB() {
        /**
         * 释放数据库资源
         */
        db.close();
    }
}
