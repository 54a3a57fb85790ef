package com.lansavik.shua.model;

import java.io.Serializable;

/**
 * One statistics event, kept by the store until it is uploaded.
 */
public final class Task implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id; // set by the store when added
	public int eventType;
	public String detail;
	public long timestamp;
	public String network;
	public int value;
	public int sequence;
	public int retryCount;
	public int priority;
	public String payload;
}
