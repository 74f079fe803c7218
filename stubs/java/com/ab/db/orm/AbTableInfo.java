// Stand-in for the andbase library (com.ab, app-modified fork): how a model class maps to a table.
package com.ab.db.orm;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Table of a model class: its @Table name (else the simple class name) and its fields with @Column
 * (named by the annotation) or @Id (named by @Column, else by the field name), superclasses
 * included.
 */
public class AbTableInfo {
    public final String tableName;
    public final List<Field> fields = new ArrayList<>();
    public final List<String> columns = new ArrayList<>();
    public Field idField;

    public AbTableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getSimpleName();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                boolean isId = field.isAnnotationPresent(Id.class);
                if (column == null && !isId) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                columns.add(column != null ? column.name() : field.getName());
                if (isId) {
                    idField = field;
                }
            }
        }
    }

    public String columnOf(Field field) {
        return columns.get(fields.indexOf(field));
    }

    /** CREATE TABLE statement; the key is an auto-increment integer. */
    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columns.get(i)).append(' ');
            if (field == idField) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sb.append(sqlType(field.getType()));
            }
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
