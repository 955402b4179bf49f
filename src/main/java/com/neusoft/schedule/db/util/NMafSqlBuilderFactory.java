/*
 * Hands out one shared factory and, on each call, a new SQL builder picked by an integer operation
 * code. Callers get the factory with getInstance, then ask getSqlBuilder for INSERT, SELECT,
 * DELETE or UPDATE.
 */
package com.neusoft.schedule.db.util;

import com.neusoft.schedule.db.util.sql.NMafDeleteSqlBuilder;
import com.neusoft.schedule.db.util.sql.NMafInsertSqlBuilder;
import com.neusoft.schedule.db.util.sql.NMafQuerySqlBuilder;
import com.neusoft.schedule.db.util.sql.NMafSqlBuilder;
import com.neusoft.schedule.db.util.sql.NMafUpdateSqlBuilder;

/**
 *SQL构造器类的工厂类
 */
public class NMafSqlBuilderFactory {

	/**
	 * 静态实例单元
	 */
	private static NMafSqlBuilderFactory instance;
	
	/**
	 * 获取实例
	 * @return
	 */
	public static NMafSqlBuilderFactory getInstance(){
		// The instance is created on the first call and reused on every later call.
		if(instance == null){
			instance = new NMafSqlBuilderFactory();
		}
		return instance;
	}
	
	/**
	 * 插入标识
	 */
	public static final int INSERT = 0;
	/**
	 * 查询标识
	 */
	public static final int SELECT = 1;
	/**
	 * 删除标识
	 */
	public static final int DELETE = 2;
	/**
	 * 更新标识
	 */
	public static final int UPDATE = 3;
	
	public synchronized NMafSqlBuilder getSqlBuilder(int operate){
		NMafSqlBuilder builder = null;
		// Each call makes a new builder, so callers never share one. Any code other than 0 to 3,
		// such as 4, matches no case and returns null.
		switch(operate){
			case INSERT:
				builder = new NMafInsertSqlBuilder();
				break;
			case SELECT:
				builder = new NMafQuerySqlBuilder();
				break;
			case DELETE:
				builder = new NMafDeleteSqlBuilder();
				break;
			case UPDATE:
				builder = new NMafUpdateSqlBuilder();
				break;
		}
		return builder;
	}
}
