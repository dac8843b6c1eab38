/*
 * Opens a database named "wyt_shipper.db" at a path computed by FileUtils rather than through the
 * base helper's own opening. Both getters open that file read-write with a new SQLiteDatabase on
 * every call. onCreate, onUpgrade and createAppData are empty, so no schema is created and the
 * file must already exist at DATABASE_PATH, because OPEN_READWRITE without the create flag does
 * not make it. getHelper shares one instance built on the application context.
 */
package com.velrevex.special_route.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.velrevex.app.lib.db.CommonDatabasesOpenhelper;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ExternalDataBaseHelper  extends  CommonDatabasesOpenhelper{
    public final static String DB_NAME = "wyt_shipper.db";
    private static String PACKAGE_NAME = WytApplication.getInstance().getPackageName();
    public final static String DB_PATH = FileUtils.getAppDataBasePath(DB_NAME);
    /**
     * Fixed at class load: a directory d gives "d/wyt_shipper.db".
     */
    public final  static  String DATABASE_PATH = DB_PATH + "/" + DB_NAME;
    private  static  ExternalDataBaseHelper instance;
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    public ExternalDataBaseHelper(Context context){
        super(context,DB_NAME,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    }

    @Override
    public void createAppData() {

    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Each call returns a fresh connection that this helper does not cache, so the caller must
        // close it.
        SQLiteDatabase dataBase = SQLiteDatabase.openDatabase(DATABASE_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        return dataBase;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase dataBase = SQLiteDatabase.openDatabase(DATABASE_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        return dataBase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
    /**
     *
     * 单例获取该Helper
     */

    public static synchronized ExternalDataBaseHelper getHelper(Context context){
        context  = context.getApplicationContext();
        if(instance == null){
            synchronized (ExternalDataBaseHelper.class){
                if(instance == null ){
                    // Only the first call constructs the helper; later contexts are ignored.
                    instance = new ExternalDataBaseHelper(context);
                }
            }
        }
        return  instance;
    }

}
