// Stand-in for xUtils 2's Selector (com.lidroid.xutils, not served by any registry): a query on one
// entity table (where/and conditions with their values as parameters, order by, limit) for
// DbUtils.findFirst/findAll.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class Selector {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final List<String> OPS = Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=",
            "LIKE", "NOT LIKE", "IS", "IS NOT");

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        whereArgs.clear();
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.append(where.length() > 0 ? " AND " : "");
        appendCondition(columnName, op, value);
        return this;
    }

    /**
     * Only the listed operators are accepted, so IN and BETWEEN, which xUtils 2 takes, throw here;
     * values become ? parameters read back through getArgs() instead of being written into the SQL
     * text as in xUtils 2.
     */
    private void appendCondition(String columnName, String op, Object value) {
        if (columnName == null || !NAME.matcher(columnName).matches()) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        String o = op == null ? "" : op.trim().toUpperCase();
        if (!OPS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (value == null) {
            boolean negate = o.equals("!=") || o.equals("<>") || o.equals("IS NOT");
            where.append('"').append(columnName).append(negate ? "\" IS NOT NULL" : "\" IS NULL");
        } else {
            where.append('"').append(columnName).append("\" ").append(o).append(" ?");
            whereArgs.add(TableInfo.toArg(value));
        }
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (columnName == null || !NAME.matcher(columnName).matches()) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        orderBy.add('"' + columnName + (desc ? "\" DESC" : "\" ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The SELECT statement; its values are in {@link #getArgs()}. */
    public String toSql() throws DbException {
        StringBuilder sb = new StringBuilder("SELECT * FROM \"").append(TableInfo.get(entityType).tableName).append('"');
        if (where.length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sb.append(i > 0 ? ", " : "").append(orderBy.get(i));
            }
        }
        if (limit >= 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    public String[] getArgs() {
        return whereArgs.toArray(new String[0]);
    }

    /** A copy of this query limited to one row. */
    public Selector first() {
        Selector s = new Selector(entityType);
        s.where.append(where);
        s.whereArgs.addAll(whereArgs);
        s.orderBy.addAll(orderBy);
        s.limit = 1;
        return s;
    }

    @Override
    public String toString() {
        try {
            return toSql() + " " + whereArgs;
        } catch (DbException e) {
            return super.toString();
        }
    }
}
