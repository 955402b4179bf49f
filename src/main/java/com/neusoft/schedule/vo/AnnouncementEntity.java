/*
 * Holds one announcement as plain fields with getters and setters. The number can be set but has
 * no getter here; the title, content, send time and publisher are free-form strings.
 */
package com.neusoft.schedule.vo;

import java.io.Serializable;

/**
 * 公告Entity
 */
public class AnnouncementEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int announcementNo;
	private String announcementTitle;
	private String announcementContent;
	private String sendTime;
	private String publisher;

	public void setAnnouncementNo(int announcementNo) {
		this.announcementNo = announcementNo;
	}

	public String getAnnouncementTitle() {
		return announcementTitle;
	}

	public void setAnnouncementTitle(String announcementTitle) {
		this.announcementTitle = announcementTitle;
	}

	public String getAnnouncementContent() {
		return announcementContent;
	}

	public void setAnnouncementContent(String announcementContent) {
		this.announcementContent = announcementContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
