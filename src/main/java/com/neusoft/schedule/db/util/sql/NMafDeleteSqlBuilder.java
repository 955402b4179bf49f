/*
 * Builds DELETE FROM the table plus the optional WHERE. With no condition, every row is deleted.
 */
package com.neusoft.schedule.db.util.sql;

/**
 * DELETE语句构造器
 */
public class NMafDeleteSqlBuilder extends NMafSqlBuilder {

	@Override
	public String buildSql() {
		return "DELETE FROM " + tableName + buildWhere();
	}
}
