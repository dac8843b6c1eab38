// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by any registry): stores entity objects
// in a real Android SQLite database, one table per class, mapped by reflection (see TableInfo). Values
// always go to SQLite as parameters. Reads on a table that does not exist yet answer null, and save()
// creates the table first.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String name = dbName == null ? "xUtils.db" : dbName;
        DbUtils db = INSTANCES.get(name);
        if (db == null || !db.database.isOpen()) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            db = new DbUtils(app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
            INSTANCES.put(name, db);
        }
        return db;
    }

    /** Logs every statement when on. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    private void log(String sql, Object[] args) {
        if (debug) {
            Log.d(TAG, sql + (args == null || args.length == 0 ? "" : " " + java.util.Arrays.toString(args)));
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        log(sql, args);
        try {
            if (args == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args);
            }
        } catch (RuntimeException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------------ tables

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        exec(TableInfo.get(entityType).createSql(), null);
    }

    private synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        String name = TableInfo.get(entityType).tableName;
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{name});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS \"" + TableInfo.get(entityType).tableName + "\"", null);
    }

    // ------------------------------------------------------------------ writes

    /** Inserts the entity. An integer id that is 0 or null is assigned by SQLite and set on the entity. */
    public synchronized void save(Object entity) throws DbException {
        TableInfo t = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        boolean assignId = t.autoIncrement && t.idIsUnset(entity);
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : t.columns) {
            if (f == t.id && assignId) {
                continue;
            }
            cols.append(cols.length() > 0 ? ", " : "").append('"').append(f.getName()).append('"');
            marks.append(marks.length() > 0 ? ", " : "").append('?');
            args.add(TableInfo.toDb(t.get(entity, f)));
        }
        String sql = cols.length() == 0
                ? "INSERT INTO \"" + t.tableName + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + t.tableName + "\" (" + cols + ") VALUES (" + marks + ")";
        exec(sql, args.toArray());
        if (assignId) {
            Cursor c = database.rawQuery("SELECT last_insert_rowid()", null);
            try {
                if (c.moveToFirst()) {
                    t.setId(entity, c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
    }

    /** Writes the named columns (all of them when none is named) of the row with the entity's id. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo t = TableInfo.get(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        Object id = t.get(entity, t.id);
        if (id == null) {
            throw new DbException("update: " + entity.getClass().getName() + " has no id value");
        }
        List<Field> fields = new ArrayList<Field>();
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            for (Field f : t.columns) {
                if (f != t.id) {
                    fields.add(f);
                }
            }
        } else {
            for (String name : updateColumnNames) {
                Field f = t.column(name);
                if (f == null) {
                    throw new DbException("update: no column " + name + " in " + entity.getClass().getName());
                }
                fields.add(f);
            }
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder("UPDATE \"").append(t.tableName).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < fields.size(); i++) {
            sb.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append("\" = ?");
            args.add(TableInfo.toDb(t.get(entity, fields.get(i))));
        }
        sb.append(" WHERE \"").append(t.id.getName()).append("\" = ?");
        args.add(TableInfo.toDb(id));
        exec(sb.toString(), args.toArray());
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (idValue == null || !tableIsExist(entityType)) {
            return;
        }
        TableInfo t = TableInfo.get(entityType);
        exec("DELETE FROM \"" + t.tableName + "\" WHERE \"" + t.id.getName() + "\" = ?",
                new Object[]{TableInfo.toDb(idValue)});
    }

    // ------------------------------------------------------------------ reads

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (idValue == null || !tableIsExist(entityType)) {
            return null;
        }
        TableInfo t = TableInfo.get(entityType);
        List<T> list = query("SELECT * FROM \"" + t.tableName + "\" WHERE \"" + t.id.getName() + "\" = ? LIMIT 1",
                new String[]{TableInfo.toArg(idValue)}, t);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        Selector one = selector.first();
        List<T> list = query(one.toSql(), one.getArgs(), TableInfo.get(selector.getEntityType()));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return query(selector.toSql(), selector.getArgs(), TableInfo.get(selector.getEntityType()));
    }

    private <T> List<T> query(String sql, String[] args, TableInfo t) throws DbException {
        log(sql, args);
        List<T> result = new ArrayList<T>();
        Cursor c = null;
        try {
            c = database.rawQuery(sql, args);
            while (c.moveToNext()) {
                T entity = t.fromCursor(c);
                result.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
