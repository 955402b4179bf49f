/*
 * Maps plain Java objects to SQLite tables by reflection. The table is named after the class's
 * simple name, with one column per instance field plus an autoincrement _id. query builds entities
 * from rows and insert writes an entity. update writes an entity back to the row it came from,
 * found through a weak map from entity to row id that query and insert fill. The connection opens
 * on first use and reopens after close. SQL text comes from the builder classes, and inserted and
 * updated values are passed as bound parameters.
 */
package com.neusoft.schedule.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.schedule.db.util.NMafSqlBuilderFactory;
import com.neusoft.schedule.db.util.sql.NMafQuerySqlBuilder;
import com.neusoft.schedule.db.util.sql.NMafSqlBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 实体数据库：每个实体类一张表(表名为类名)，每个字段一列，另有行号列_id
 */
public class NMafSQLiteDatabase {

	private static final String ROW_ID = "_id";

	private Context context;
	private String name;
	private SQLiteDatabase database;
	/**
	 * 查询或插入得到的实体及其行号，update据此写回同一行
	 */
	private Map<Object, Long> rowIds = new WeakHashMap<Object, Long>();

	public NMafSQLiteDatabase(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * 关闭后再次使用时重新打开
	 */
	private SQLiteDatabase getDatabase() {
		// Also reopens after close(), so the object stays usable after close is called.
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public boolean hasTable(Class<?> clazz) {
		Cursor cursor = getDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { clazz.getSimpleName() });
		try {
			// moveToFirst is true only when sqlite_master has a table with that name.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void creatTable(Class<?> clazz) {
		// Once the table exists, repeated calls do nothing and the table is never altered. Fields
		// added to the class later get no column, which query tolerates through its column-index
		// check.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(clazz.getSimpleName()).append(" (").append(ROW_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : getFields(clazz)) {
			sql.append(',').append(field.getName()).append(' ').append(columnType(field.getType()));
		}
		getDatabase().execSQL(sql.append(')').toString());
	}

	/**
	 * where, groupBy, having, orderBy and limit go into the SQL as text, with null or empty
	 * meaning no clause. No arguments are bound, so the caller writes literal values into them.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List query(Class<?> clazz, boolean distinct, String where, String groupBy,
			String having, String orderBy, String limit) {
		NMafQuerySqlBuilder builder = (NMafQuerySqlBuilder) NMafSqlBuilderFactory.getInstance()
				.getSqlBuilder(NMafSqlBuilderFactory.SELECT);
		builder.setTableName(clazz.getSimpleName());
		builder.setDistinct(distinct);
		builder.setWhere(where);
		builder.setGroupBy(groupBy);
		builder.setHaving(having);
		builder.setOrderBy(orderBy);
		builder.setLimit(limit);
		List list = new ArrayList();
		Cursor cursor = getDatabase().rawQuery(builder.buildSql(), null);
		try {
			while (cursor.moveToNext()) {
				// The class needs a no-argument constructor that newInstance can reach. Otherwise
				// the reflective exception is rethrown as IllegalStateException.
				Object entity = clazz.newInstance();
				for (Field field : getFields(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					// A column missing from the table, or NULL in this row, leaves the field at
					// its default, such as 0 for int or null for String.
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, readColumn(cursor, index, field.getType()));
					}
				}
				// Remembered in the weak map, so update can later write this exact object back
				// without keeping it alive.
				rowIds.put(entity, cursor.getLong(cursor.getColumnIndex(ROW_ID)));
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public long insert(Object entity) {
		NMafSqlBuilder builder = NMafSqlBuilderFactory.getInstance().getSqlBuilder(
				NMafSqlBuilderFactory.INSERT);
		putValues(builder, entity);
		// executeInsert returns the new _id, or -1 if the row was not inserted.
		long rowId = bind(builder).executeInsert();
		rowIds.put(entity, rowId);
		return rowId;
	}

	/**
	 * 把实体写回它被查询或插入时的那一行
	 */
	public int update(Object entity) {
		// An entity that did not come from query or insert here updates nothing and returns 0.
		Long rowId = rowIds.get(entity);
		if (rowId == null) {
			return 0;
		}
		NMafSqlBuilder builder = NMafSqlBuilderFactory.getInstance().getSqlBuilder(
				NMafSqlBuilderFactory.UPDATE);
		putValues(builder, entity);
		builder.setWhere(ROW_ID + "=?", rowId);
		// Returns the number of rows changed: at most 1, because _id is the primary key.
		return bind(builder).executeUpdateDelete();
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	private void putValues(NMafSqlBuilder builder, Object entity) {
		builder.setTableName(entity.getClass().getSimpleName());
		try {
			for (Field field : getFields(entity.getClass())) {
				Object value = field.get(entity);
				if (value instanceof Boolean) {
					// SQLite has no boolean type, so true and false are stored as 1 and 0.
					// readColumn turns them back with != 0.
					value = ((Boolean) value) ? 1 : 0;
				}
				builder.putValue(field.getName(), value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private SQLiteStatement bind(NMafSqlBuilder builder) {
		SQLiteStatement statement = getDatabase().compileStatement(builder.buildSql());
		Object[] args = builder.getBindArgs();
		for (int i = 0; i < args.length; i++) {
			// Statement indexes start at 1. The arguments come values first, then where arguments,
			// matching the ? marks that the builders emit.
			DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
		}
		return statement;
	}

	private static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Static, transient and compiler-generated fields are not columns. setAccessible lets
			// private fields be read and written.
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
					&& !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class) {
			return "REAL";
		}
		// Every other type, String included, maps to TEXT.
		return "TEXT";
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		// Any other type is read as a String, so such a field must accept a String when it is set
		// by reflection.
		return cursor.getString(index);
	}
}
