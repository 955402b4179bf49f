/*
 * Builds UPDATE table SET col=?,... in putValue order, followed by the optional WHERE. With no
 * condition, every row is updated.
 */
package com.neusoft.schedule.db.util.sql;

/**
 * UPDATE语句构造器
 */
public class NMafUpdateSqlBuilder extends NMafSqlBuilder {

	@Override
	public String buildSql() {
		StringBuilder sets = new StringBuilder();
		for (String column : values.keySet()) {
			if (sets.length() > 0) {
				sets.append(',');
			}
			sets.append(column).append("=?");
		}
		return "UPDATE " + tableName + " SET " + sets + buildWhere();
	}
}
