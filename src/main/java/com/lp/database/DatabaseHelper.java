/*
 * SQLiteOpenHelper subclass that, below Android Q, puts the database file in the directory
 * returned by AppUtils.getLocalSdkPath when external storage is mounted, and otherwise falls back
 * to the inherited internal database. On that external path it repeats the helper's version
 * handling itself. It reads the stored version and runs onCreate (executing the single SQL
 * statement passed to the constructor) for version 0, or onUpgrade or onDowngrade when the
 * versions differ. It then stores the new version, all inside one transaction. The opened external
 * database is cached and reused until it is found closed.
 */
package com.lp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.lp.tool.AppUtils;
import com.lp.tool.LogUtil;

import java.io.File;

/**
 * sdcard 存放数据库文件
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Handle to the external-storage database below Q, cached across calls and dropped only once
     * found closed. close() is not overridden, so the inherited close does not reach this field.
     */
    private SQLiteDatabase mSQLiteDatabase;           //数据库对象
    private String mSql;                      //SQL语句
    private Context mContext;
    /**
     * Static, so every instance shares the name and version of the most recently constructed
     * helper.
     */
    private static String mDbName;     //SQLite数据库文件的名字
    private static int mVersion;                      //版本号;

    public DatabaseHelper(Context context, String name, String sql,
                          SQLiteDatabase.CursorFactory factory,
                          int version) {
        // The superclass still receives name and version; it uses them for the internal database
        // on Q and later, and whenever the external path is skipped or fails.
        super(context, name, factory, version);
        this.mContext = context;
        mDbName = name;
        this.mSql = sql;
        mVersion = version;
    }

    /**
     * 判断外部存储设备是否存在
     * @return true存在
     */
    private static boolean isExternalStorageMounted(){
        // True only for the exact MEDIA_MOUNTED state; a read-only mount reports a different state
        // and returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    /**
     * 打印包名标记
     */
    private void logTrace() {
        System.out.println("com.lp.fgshxa.dao");
    }

    /**
     * 获得数据库操作对象
     *
     * @return 数据库操作对象
     */
    public SQLiteDatabase getDatabase() {
        // Every AccountDao method opens through here, which always goes through the override
        // below.
        logTrace();
        return getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        logTrace();
        // From Android 10 (Q) on, only the inherited behaviour is used and the database lives in
        // the app's default database directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return super.getWritableDatabase();
        }

        // Locking on the helper makes concurrent callers share one open handle instead of both
        // opening the file.
        synchronized (this) {
            try {
                if (mSQLiteDatabase != null && !mSQLiteDatabase.isOpen()) {
                    mSQLiteDatabase = null;
                }
                if (mSQLiteDatabase != null) {
                    return mSQLiteDatabase;
                }
                // A null path, like unmounted storage, sends the call to the inherited internal
                // database.
                String databasePath = AppUtils.getLocalSdkPath(mContext);
                if (isExternalStorageMounted()&&databasePath!=null) {
                    File dirFile = new File(databasePath);
                    if (!dirFile.exists()) {
                        // The result of mkdirs is not checked; if the directory is still missing,
                        // openOrCreateDatabase throws and the catch below falls back to internal
                        // storage.
                        dirFile.mkdirs();
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(databasePath).append(File.separator).append(mDbName);
                    LogUtil.logVerbose("数据库路径 :" + stringBuilder);
                    //创建或者打开数据库
                    mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(stringBuilder.toString(), null);
                    //获得当前数据库的版本
                    int oldVersion = mSQLiteDatabase.getVersion();
                    // The version check and schema work share one transaction. For example, a new
                    // file reports version 0, onCreate creates the account table, and version 1 is
                    // stored. If a callback throws, endTransaction rolls back and the stored
                    // version stays unchanged.
                    mSQLiteDatabase.beginTransaction();
                    try {
                        if (oldVersion == 0) {
                            System.out.println("oldVer == 0");
                            onCreate(mSQLiteDatabase);
                        } else if (mVersion > oldVersion){
                            System.out.println("mVersion > oldVer");
                            onUpgrade(mSQLiteDatabase, oldVersion, mVersion);
                        } else if(mVersion < oldVersion){
                            System.out.println("mVersion < oldVer");
                            // onDowngrade is not overridden here, so the SQLiteOpenHelper default
                            // decides what happens when the file's version is higher.
                            onDowngrade(mSQLiteDatabase, oldVersion, mVersion);
                        }
                        // When versions are equal no callback runs and the same number is written
                        // back.
                        mSQLiteDatabase.setVersion(mVersion);
                        mSQLiteDatabase.setTransactionSuccessful();
                    } finally {
                        mSQLiteDatabase.endTransaction();
                    }
                    return mSQLiteDatabase;
                } else {
                    return super.getWritableDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.getWritableDatabase();
            }
        }
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //mSql创建数据库语句
        db.execSQL(mSql);
    }

    /**
     * 数据库版本升级时调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration steps exist; after an upgrade only the stored version number changes,
        // because both opening paths set it right after this returns.
        System.out.println("onUpgrade");
    }
}
