/*
 * Holds the store listing for one app on top of ApkFile's type, version, icon and package slots:
 * rates, counts, times, developer, description and photo URLs sit in private fields set through
 * final setters, while the big cover goes into an inherited SimpleFile slot.
 */
package com.lansavik.shua.model;

public class AppInfo extends ApkFile {
	
	private boolean favourited;
	private float userRate;
	/**
	 * Starts at -1, the same default the deserializer uses when the JSON has no myrate.
	 */
	private int myRate = -1;
	private int rateTimes;
	private int commentTimes;
	private int downTimes;
	private String cachedText = null;
	private String pendingText = null;
	private String pubTime;
	private String addTime;
	private String description;
	private String developer;
	private String className;
	private String[] photos;
	
	public final void setUserRate(float userRate) {
		this.userRate = userRate;
	}

	public final void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setFavourited(boolean favourited) {
		this.favourited = favourited;
	}

	public final void setPhotos(String[] photos) {
		this.photos = photos;
	}

	

	public final void setDownTimes(int downTimes) {
		this.downTimes = downTimes;
		// Changing the download count also resets cachedText to null; pendingText is not touched.
		this.cachedText = null;
	}

	public final void setDeveloper(String developer) {
		this.developer = developer;
	}

	public final void setMyRate(int myRate) {
		this.myRate = myRate;
	}

	public final void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public final void setRateTimes(int rateTimes) {
		this.rateTimes = rateTimes;
	}

	public final void setClassName(String className) {
		this.className = className;
	}
	public final void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	

	public final void setBigCover(String bigCover) {
		setData3(bigCover);
	}
}
