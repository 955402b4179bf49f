/*
 * Serializable holder of task count figures: the total, unfinished, finished, in-progress and
 * pending counts. Each count is stored as a string and read or written through its own getter and
 * setter pair. Nothing here checks that the figures agree with one another.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

/**
 * 任务分析Entity
 * 
 */
public class TaskAnalysisEntity implements Serializable{
	private static final long serialVersionUID = 1L;
    /** 任务总量*/
    private String totalcount;
    /** 任务未完成量*/
    private String nofinishcount;
    /** 任务完成量*/
    private String finishcount;
    /** 执行中任务数*/
    private String zxzcount;
    /** 待执行任务数*/
    private String dzxcount;
    
    /**
     * Counts are strings, not numbers, so callers must parse them before doing arithmetic, and a
     * count never set comes back as null.
     */
    public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public String getNofinishcount() {
		return nofinishcount;
	}
	public void setNofinishcount(String nofinishcount) {
		this.nofinishcount = nofinishcount;
	}
	public String getFinishcount() {
		return finishcount;
	}
	public void setFinishcount(String finishcount) {
		this.finishcount = finishcount;
	}
	public String getZxzcount() {
		return zxzcount;
	}
	public void setZxzcount(String zxzcount) {
		this.zxzcount = zxzcount;
	}
	public String getDzxcount() {
		return dzxcount;
	}
	public void setDzxcount(String dzxcount) {
		this.dzxcount = dzxcount;
	}
}
