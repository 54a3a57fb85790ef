/*
 * Parses JSON app records with the app's Gson from GsonFactory and reads the resulting AppInfo
 * back through a plain Gson, so private fields can be checked by their Java names. The first test
 * maps every server key to its field. The second covers the icon fallback, defaults for absent
 * keys, empty values and a non-object entry in a list.
 */
package com.lansavik.shua.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lansavik.shua.util.GsonFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App records read through the app's Gson (AppInfoDeserializer). */
@RunWith(RobolectricTestRunner.class)
public class AppInfoDeserializerTest {

	/** The record's fields, read back with a plain Gson. */
	private static JsonObject fields(AppInfo info) {
		// A plain Gson leaves out null fields, so has() returning false means the field was never
		// set.
		return new Gson().toJsonTree(info).getAsJsonObject();
	}

	private static String icon(String json) {
		JsonObject f = fields(GsonFactory.getGson().fromJson(json, AppInfo.class));
		// data5 holds the chosen icon, as the full record shows with icon72.
		return f.has("data5") ? f.get("data5").getAsString() : null;
	}

	@Test
	public void fullRecordBecomesAppInfo() {
		String json = "{\"id\":345,\"name\":\"Cool\",\"descbrief\":\"short\",\"description\":\"long\","
				+ "\"version\":\"1.2\",\"versioncode\":12,\"class\":\"tools\",\"icon72\":\"i72\",\"icon48\":\"i48\","
				+ "\"size\":\"1.2M\",\"userrate\":4.5,\"ratetimes\":10,\"commenttimes\":3,\"downtimes\":99,"
				+ "\"packagename\":\"com.a\",\"developer\":\"dev\",\"pubtime\":\"2014-01-02\",\"directurl\":\"http://x/a.apk\","
				+ "\"favourited\":true,\"myrate\":4,\"photos\":[\"p1\",null,\"p3\"],\"addtime\":\"t\",\"bigcover\":\"cover\"}";
		AppInfo info = GsonFactory.getGson().fromJson(json, AppInfo.class);
		JsonObject f = fields(info);
		assertEquals(345, info.getSubId());
		assertEquals("com.a", info.getData2());
		assertEquals(12, info.getInt1());
		// The JSON carries no type key, yet the parsed record has type 4.
		assertEquals(4, f.get("type").getAsInt());
		assertEquals("Cool", f.get("name").getAsString());
		assertEquals("long", f.get("description").getAsString());
		assertEquals("1.2", f.get("data1").getAsString());
		assertEquals("tools", f.get("className").getAsString());
		assertEquals("i72", f.get("data5").getAsString());
		assertEquals("1.2M", f.get("formatedSize").getAsString());
		assertEquals(4.5f, f.get("userRate").getAsFloat(), 0f);
		assertEquals(10, f.get("rateTimes").getAsInt());
		assertEquals(3, f.get("commentTimes").getAsInt());
		assertEquals(99, f.get("downTimes").getAsInt());
		assertEquals("dev", f.get("developer").getAsString());
		assertEquals("2014-01-02", f.get("pubTime").getAsString());
		assertEquals("http://x/a.apk", f.get("url").getAsString());
		assertTrue(f.get("favourited").getAsBoolean());
		assertEquals(4, f.get("myRate").getAsInt());
		// serializeNulls keeps the null middle photo visible, showing the list is stored as given,
		// nulls included.
		assertEquals("[\"p1\",null,\"p3\"]", new Gson().newBuilder().serializeNulls().create()
				.toJson(f.get("photos")));
		assertEquals("t", f.get("addTime").getAsString());
		assertEquals("cover", f.get("data3").getAsString());
		// The save name joins package, version code and id, so com.a, 12 and 345 give
		// com.a_12_345.apk.
		assertTrue(info.getFileSavePath().endsWith("/lansavik/app/com.a_12_345.apk"));
	}

	@Test
	public void iconFallsBackAndMissingFieldsKeepDefaults() {
		// icon72 is empty, so icon48 is taken ahead of icon32.
		assertEquals("i48", icon("{\"icon72\":\"\",\"icon48\":\"i48\",\"icon32\":\"i32\"}"));
		// With icon72 null and icon48 absent, icon32 is used.
		assertEquals("i32", icon("{\"icon72\":null,\"icon32\":\"i32\"}"));
		// An empty icon48 with no other icon leaves data5 null.
		assertNull(icon("{\"icon48\":\"\"}"));

		AppInfo info = GsonFactory.getGson().fromJson("{\"name\":\"Bare\",\"descbrief\":\"short\"}", AppInfo.class);
		JsonObject f = fields(info);
		assertEquals(0, info.getSubId());
		assertEquals(0, info.getInt1());
		assertEquals("short", f.get("description").getAsString());
		// myRate defaults to -1 when its key is absent, unlike the zero ints above.
		assertEquals(-1, f.get("myRate").getAsInt());
		assertFalse(f.get("favourited").getAsBoolean());
		assertFalse(f.has("photos"));
		assertFalse(f.has("url"));
		// An empty description key still replaces descbrief; empty photos stay unset.
		f = fields(GsonFactory.getGson().fromJson("{\"descbrief\":\"short\",\"description\":\"\",\"photos\":[]}",
				AppInfo.class));
		assertEquals("", f.get("description").getAsString());
		assertFalse(f.has("photos"));

		// In a list, a record that is no object becomes null.
		List<AppInfo> list = GsonFactory.getGson().fromJson("[{\"id\":1},\"junk\"]",
				new TypeToken<List<AppInfo>>() { }.getType());
		assertEquals(1, list.get(0).getSubId());
		// The string entry gives null in its slot rather than failing the whole list.
		assertNull(list.get(1));
	}
}
