/*
 * Keeps a local SQLite table of saved logins (name, password, type, time) behind a singleton
 * created on first use. Each method opens the database through DatabaseHelper.getDatabase, runs
 * one insert, query, update or delete, then closes it, so no handle is held between calls.
 * replaceUser combines hasUser, deleteUser and saveUser so that a name ends with one fresh row.
 * saveUser also sets the login flag in SettingsStore. getLastUser picks the row with the greatest
 * time value, and getAllUsers returns rows newest insertion first.
 */
package com.lp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lp.LPAAAApplication;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.tool.AppUtils;
import com.lp.tool.LogUtil;
import com.lp.sdk.storage.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号操作管理类
 */
public class AccountDao {

    /**
     * Created on the first getInstance call and kept for the life of the process; every method
     * works through its single dbHelper.
     */
    private static AccountDao instance;
    private Context context;
    private DatabaseHelper dbHelper;

    /**
     * SQLite数据库操作工具类
     *
     * @param c 上下文对象
     */
    private AccountDao(Context c) {
        // The helper gets file name userInfo.db, version 1 and the statement for the one account
        // table; that statement runs only when the stored version is 0. _id autoincrements, so it
        // records insertion order even when time values tie.
        this.context = c;
        // 创建数据库帮助类访问本地数据库
        dbHelper = new DatabaseHelper(context,
                "userInfo.db",
                "create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,pwd varchar, type varchar, time varchar)",
                null,1);
    }

    /**
     * 获得账号操作管理类实例
     *
     * @return 操作账号所需的对象
     */
    public static AccountDao getInstance() {
        // LPAAAApplication.appContext must already be set when this first runs, because the helper
        // keeps that context for opening the database.
        if (instance == null) {
            instance = new AccountDao(LPAAAApplication.appContext);
        }
        return instance;
    }

    /**
     * 打印包名标记
     */
    private void logTrace() {
        System.out.println("com.lp.fgshxa.dao");
    }

    /**
     * 将登录用户信息插入数据库
     *
     * @param lpUserInfo 用户对象信息类
     */
    public void saveUser(LPUserInfo lpUserInfo) {
        // The login flag is set before the row is written, so it stays set even if the insert
        // fails. The table has no unique constraint, so duplicate names are not rejected here;
        // replaceUser is the path that keeps one row per name.
        new SettingsStore(context).setLogin(true);
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", lpUserInfo.getName());
        contentValues.put("pwd", lpUserInfo.getPwd());
        contentValues.put("type", lpUserInfo.getType());
        contentValues.put("time", lpUserInfo.getTime());
        sqLiteDatabase.insert("account", null, contentValues);
        // Closing through the helper after the single statement is the pattern every method
        // follows.
        dbHelper.close();
    }

    /**
     * 获取上一次登入的用户信息
     *
     * @return 用户信息管理类
     */
    public LPUserInfo getLastUser() {
        logTrace();
        LPUserInfo lpUserInfo = null;
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        // The newest row is chosen by the time column, which has text affinity, so values compare
        // as strings: '9' sorts above '10' unless all times have the same width.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from account order by time desc", null);
        LogUtil.logVerbose("select * from account order by _id desc");
        // With an empty table moveToFirst is false and null is returned.
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String passwd = cursor.getString(cursor.getColumnIndex("pwd"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            lpUserInfo = new LPUserInfo(name, passwd, type, time);
        }
        cursor.close();
        dbHelper.close();
        return lpUserInfo;
    }

    /**
     * 修改数据库中的登录信息
     *
     * @param lpUserInfo 用户信息管理类
     */
    public void replaceUser(LPUserInfo lpUserInfo) {
        //Check
        if (lpUserInfo == null) {
            LogUtil.logErrorWithTag("登入信息为null , 保存失败");
            return;
        }
        //GetUserName
        String userName = lpUserInfo.getName();
        // Replacing is delete then insert rather than update, so the saved row gets a new, highest
        // _id and the time carried by lpUserInfo. Three separate open and close cycles run with no
        // transaction around them.
        if (hasUser(userName)) {
            deleteUser(userName);
        }
        saveUser(lpUserInfo);
    }

    /**
     * 查询用户名
     *
     * @param userName 用户名
     * @return true 存在此用户
     */
    public boolean hasUser(String userName) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        // The name is bound as a parameter and must match exactly; only whether at least one row
        // exists matters.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from account where name = ?", new String[]{userName});
        boolean isHave = cursor.getCount() > 0;
        cursor.close();
        dbHelper.close();
        return isHave;
    }

    /**
     * 获取所有已存账号信息
     *
     * @return 此已存用户名信息类管理类
     */
    public List<LPUserInfo> getAllUsers() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        // Rows come back newest insertion first; an empty table yields an empty list, never null.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from account order by _id desc", null);
        List<LPUserInfo> lpUserInfos = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String passwd = cursor.getString(cursor.getColumnIndex("pwd"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            lpUserInfos.add(new LPUserInfo(name, passwd, type, time));
        }
        cursor.close();
        dbHelper.close();
        return lpUserInfos;
    }

    /**
     * 更新用户信息
     *
     * @param lpUserInfo 用户信息管理类
     */
    public void updateUser(LPUserInfo lpUserInfo) {
        logTrace();
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", lpUserInfo.getName());
        contentValues.put("pwd", lpUserInfo.getPwd());
        contentValues.put("type", lpUserInfo.getType());
        // Time is replaced by the current timestamp rather than taken from lpUserInfo. Because
        // name both sets and selects the row, this method cannot rename a user.
        contentValues.put("time", AppUtils.currentTimestamp());
        // Returns the number of rows changed; when no row has that name nothing is inserted and 0
        // is logged.
        int account = sqLiteDatabase.update("account", contentValues, "name=?", new String[]{lpUserInfo.getName()});
        LogUtil.logVerbose(" " + account);
        LogUtil.logVerbose(" " + lpUserInfo.toString());
        dbHelper.close();
    }

    /**
     * 删除某个用户信息
     *
     * @param lpName 用户名
     */
    public void deleteUser(String lpName) {
        logTrace();
        SQLiteDatabase sqLiteDatabase = dbHelper.getDatabase();
        sqLiteDatabase.delete("account", "name = ?", new String[]{lpName});
        // This closes the database object itself instead of going through dbHelper; the next
        // getDatabase call reopens it, because both opening paths discard a closed handle.
        sqLiteDatabase.close();
    }


}
