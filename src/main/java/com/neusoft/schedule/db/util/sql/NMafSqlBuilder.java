/*
 * Base of the statement builders. It holds the table name, the column values for INSERT and
 * UPDATE, and a WHERE text with its arguments. Subclasses turn these into SQL with ? marks, and
 * getBindArgs returns the values in the same order.
 */
package com.neusoft.schedule.db.util.sql;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SQL构造器基类：值只以参数(?)的形式出现在SQL中
 */
public abstract class NMafSqlBuilder {

	protected String tableName;
	/**
	 * LinkedHashMap keeps putValue order for both the column list and the bound values. Putting
	 * the same column again keeps its first position but takes the new value.
	 */
	protected Map<String, Object> values = new LinkedHashMap<String, Object>();
	protected String where;
	protected List<Object> whereArgs = new ArrayList<Object>();

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 插入或更新的列及其值
	 */
	public void putValue(String column, Object value) {
		values.put(column, value);
	}

	/**
	 * 条件，args依次对应其中的?
	 */
	public void setWhere(String where, Object... args) {
		this.where = where;
		// Each call replaces the earlier arguments rather than adding to them.
		whereArgs.clear();
		for (Object arg : args) {
			whereArgs.add(arg);
		}
	}

	/**
	 * 按SQL中?的顺序排列的参数：先是列的值，后是条件的参数
	 */
	public Object[] getBindArgs() {
		// For UPDATE with columns a and b and where _id=?, the result is [value of a, value of b,
		// row id].
		List<Object> args = new ArrayList<Object>(values.values());
		args.addAll(whereArgs);
		return args.toArray();
	}

	public abstract String buildSql();

	protected String buildWhere() {
		return TextUtils.isEmpty(where) ? "" : " WHERE " + where;
	}
}
