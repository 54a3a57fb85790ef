/*
 * Plain result holder for an update check; toString prints state, version name, code and url, but
 * not hash.
 */
package com.lansavik.shua.model;

public final class UpdateResult {
	public String hash;
	public int state;
	public String url;

	public String versionName;
	public int versionCode;
	
	
	public final boolean setState(boolean value) {
		// Stores true as 1 and false as 0, and returns the argument unchanged.
		this.state = (value ? 1 : 0);
		return value;
	}
	@Override
	public final String toString()
	{
	     StringBuilder builder = new StringBuilder("UpdateResult [state=").append(this.state).append(", versionName=").append(this.versionName);
		 builder.append(", versionCode=").append(this.versionCode).append(", url=").append(this.url);
		 return builder.append("]").toString();
	}
}
