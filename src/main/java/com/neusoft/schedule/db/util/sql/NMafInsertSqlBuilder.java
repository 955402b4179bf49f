/*
 * Builds an INSERT that lists the columns in putValue order with one ? per column, so getBindArgs
 * lines up value for value.
 */
package com.neusoft.schedule.db.util.sql;

/**
 * INSERT语句构造器
 */
public class NMafInsertSqlBuilder extends NMafSqlBuilder {

	@Override
	public String buildSql() {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// For two values a and b the result is (a,b) VALUES (?,?).
		for (String column : values.keySet()) {
			if (columns.length() > 0) {
				columns.append(',');
				marks.append(',');
			}
			columns.append(column);
			marks.append('?');
		}
		return "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + marks + ")";
	}
}
