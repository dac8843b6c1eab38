// Part of the xUtils 2 stand-in (com.lidroid.xutils, not served by any registry): maps an entity class to
// a SQLite table by reflection. Every non-static, non-transient field of a simple type (text, numbers,
// boolean, char, Date, byte[]) is a column of the same name; the field named "id" (or "_id") is the key,
// auto-incremented when it is an integer type.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    public final Class<?> type;
    public final String tableName;
    /** All columns, the id first. */
    public final List<Field> columns;
    public final Field id;
    public final boolean autoIncrement;

    private TableInfo(Class<?> type) throws DbException {
        this.type = type;
        this.tableName = type.getName().replace('.', '_').replace('$', '_');
        List<Field> cols = new ArrayList<Field>();
        Field idField = null;
        List<String> seen = new ArrayList<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Columns are picked by field type and modifiers alone in this stub, which reads
                // none of the xUtils column annotations such as @Transient, @Column or @Foreign,
                // unlike xUtils 2, which skips fields marked @Transient and also maps foreign and
                // finder columns.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null || seen.contains(f.getName())) {
                    continue;
                }
                seen.add(f.getName());
                f.setAccessible(true);
                // This stub finds the key only by the field names id and _id, unlike xUtils 2,
                // which first takes a field marked with its @Id annotation and only then falls
                // back to these names.
                if (idField == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    idField = f;
                } else {
                    cols.add(f);
                }
            }
        }
        if (idField == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        cols.add(0, idField);
        this.id = idField;
        this.columns = Collections.unmodifiableList(cols);
        Class<?> t = idField.getType();
        this.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    public static TableInfo get(Class<?> type) throws DbException {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public boolean hasColumn(String name) {
        for (Field f : columns) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public Field column(String name) {
        for (Field f : columns) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f == id) {
                sb.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || java.util.Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** The value as SQLite stores it (Long, Double, String, byte[] or null). */
    public static Object toDb(Object v) {
        if (v == null || v instanceof String || v instanceof byte[]) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof java.util.Date) {
            return ((java.util.Date) v).getTime();
        }
        return v.toString();
    }

    /** The value as a query argument (rawQuery takes text; SQLite's column affinity compares it right). */
    public static String toArg(Object v) {
        Object db = toDb(v);
        return db == null ? null : db instanceof byte[] ? new String((byte[]) db) : db.toString();
    }

    public Object get(Object entity, Field f) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public boolean idIsUnset(Object entity) throws DbException {
        Object v = get(entity, id);
        return v == null || (autoIncrement && ((Number) v).longValue() == 0);
    }

    public void setId(Object entity, long value) throws DbException {
        Class<?> t = id.getType();
        try {
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) value);
            } else if (t == long.class || t == Long.class) {
                id.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public <T> T fromCursor(Cursor cursor) throws DbException {
        try {
            @SuppressWarnings("unchecked")
            T entity = (T) newInstance();
            for (Field f : columns) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                    continue;
                }
                if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(entity, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getLong(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(i));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    if (s != null && s.length() > 0) {
                        f.set(entity, s.charAt(0));
                    }
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(i));
                } else if (t == java.sql.Date.class) {
                    f.set(entity, new java.sql.Date(cursor.getLong(i)));
                } else if (java.util.Date.class.isAssignableFrom(t)) {
                    f.set(entity, new java.util.Date(cursor.getLong(i)));
                }
            }
            return entity;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private Object newInstance() throws DbException {
        try {
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new DbException(type.getName() + " needs a no-argument constructor", e);
        }
    }
}
