/*
 * OrmLite helper base. When the database file is first created, onCreate hands off to
 * createAppData. getDao turns OrmLite's checked SQLException into a RuntimeException. Subclasses
 * must still implement onUpgrade, which OrmLiteSqliteOpenHelper leaves abstract.
 */
package com.velrevex.app.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * ORMLite数据库基类：建库时调用createAppData()建表
 */
public abstract class CommonDatabasesOpenhelper extends OrmLiteSqliteOpenHelper {

    public CommonDatabasesOpenhelper(Context context, String databaseName, int databaseVersion) {
        // The null argument means SQLite's default cursor factory.
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 创建应用数据表
     */
    public abstract void createAppData();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createAppData();
    }

    /**
     * 获取表对应的Dao，创建失败时抛出运行时异常
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
