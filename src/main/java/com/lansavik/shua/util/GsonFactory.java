/*
 * Builds one shared Gson on first request, registering AppInfoDeserializer for AppInfo; the
 * synchronized getter keeps concurrent first calls from each building their own instance.
 */
package com.lansavik.shua.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansavik.shua.model.AppInfo;
import com.lansavik.shua.model.AppInfoDeserializer;

public final class GsonFactory {

	private static Gson gson;

	/**
	 * The app's Gson; it reads AppInfo through AppInfoDeserializer.
	 */
	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder()
					.registerTypeAdapter(AppInfo.class, new AppInfoDeserializer())
					.create();
		}
		return gson;
	}
}
