/*
 * Serializable value holder for one attendance record: a time and a place for the morning and for
 * the night, all kept as strings, each read and written only through its own getter and setter
 * pair with no checks.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

public class AttendanceGetEntity implements Serializable{
	/**
	 * Fixed at 1 so that Java deserialization compares this declared value instead of a hash
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
    private String morningTime;
    private String morningPlace;
    private String nightTime;
    private String nightPlace;
    
	/**
	 * No field is given a value by default, so any getter returns null until its setter runs.
	 */
	public String getMorningTime() {
		return morningTime;
	}
	public void setMorningTime(String morningTime) {
		this.morningTime = morningTime;
	}
	public String getMorningPlace() {
		return morningPlace;
	}
	public void setMorningPlace(String morningPlace) {
		this.morningPlace = morningPlace;
	}
	public String getNightTime() {
		return nightTime;
	}
	public void setNightTime(String nightTime) {
		this.nightTime = nightTime;
	}
	public String getNightPlace() {
		return nightPlace;
	}
	public void setNightPlace(String nightPlace) {
		this.nightPlace = nightPlace;
	}
}
