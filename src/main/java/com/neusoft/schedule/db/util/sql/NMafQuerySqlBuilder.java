/*
 * Builds SELECT * over one table. DISTINCT and each optional clause are added only when set, in
 * the order SQL requires: WHERE, GROUP BY, HAVING, ORDER BY, LIMIT.
 */
package com.neusoft.schedule.db.util.sql;

import android.text.TextUtils;

/**
 * SELECT语句构造器，空字符串表示没有该子句
 */
public class NMafQuerySqlBuilder extends NMafSqlBuilder {

	private boolean distinct;
	private String groupBy;
	private String having;
	private String orderBy;
	private String limit;

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	@Override
	public String buildSql() {
		StringBuilder sql = new StringBuilder("SELECT ");
		if (distinct) {
			sql.append("DISTINCT ");
		}
		sql.append("* FROM ").append(tableName).append(buildWhere());
		append(sql, " GROUP BY ", groupBy);
		append(sql, " HAVING ", having);
		append(sql, " ORDER BY ", orderBy);
		append(sql, " LIMIT ", limit);
		return sql.toString();
	}

	/**
	 * null and empty both skip the clause. Otherwise the text is appended as is, with no
	 * parameters: orderBy "_id DESC" and limit "10" add ORDER BY _id DESC LIMIT 10.
	 */
	private static void append(StringBuilder sql, String keyword, String clause) {
		if (!TextUtils.isEmpty(clause)) {
			sql.append(keyword).append(clause);
		}
	}
}
