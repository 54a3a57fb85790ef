/*
 * Stands in for z.hol.model.SimpleFile of the z.hol utility library, which no registry serves: a
 * downloadable file's record with general-purpose slots (type, int1, data1 to data5) that
 * subclasses give meanings to.
 */
package z.hol.model;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public class SimpleFile implements Serializable {
	private int type;
	private int int1;
	private String data1;
	private String data2;
	private String data3;
	private String data5;
	private long subId;
	private String name;
	private String formatedSize;
	private String url;

	public void setType(int type) {
		this.type = type;
	}

	public int getInt1() {
		return int1;
	}

	public void setInt1(int int1) {
		this.int1 = int1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public long getSubId() {
		return subId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The size as text for display, e.g. "1.2M".
	 */
	public void setFormatedSize(String formatedSize) {
		this.formatedSize = formatedSize;
	}

	/**
	 * Where the file downloads from.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Where the file is saved: the file's name in external storage; subclasses choose their own.
	 */
	public String getFileSavePath() {
		return new File(Environment.getExternalStorageDirectory(), String.valueOf(name)).getPath();
	}
}
