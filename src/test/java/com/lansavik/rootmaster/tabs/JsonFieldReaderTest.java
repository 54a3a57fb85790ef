/*
 * Pins the getters of JsonFieldReader on one Gson object. A missing or JSON-null field gives the
 * given fallback or else 0, 0L, 0f, false or null, while present values are converted across
 * types, such as the string "42" read as int 42 and the number 7 read as the string "7".
 */
package com.lansavik.rootmaster.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class JsonFieldReaderTest {

	@Test
	public void missingAndNullFieldsGiveDefaultsPresentOnesTheirValue() {
		// The "l" value is beyond the int range, so getLong must keep all of its digits.
		JsonObject json = JsonParser.parseString("{\"i\":7,\"s\":\"x\",\"n\":null,\"f\":2.5,\"b\":true,"
				+ "\"l\":12345678901,\"num\":\"42\",\"a\":[1,null],\"e\":[]}").getAsJsonObject();
		JsonFieldReader r = new JsonFieldReader(json);
		assertEquals(7, r.getInt("i"));
		assertEquals(7, r.getInt("i", -1));
		assertEquals(-1, r.getInt("n", -1));
		assertEquals(-1, r.getInt("missing", -1));
		assertEquals(0, r.getInt("missing"));
		assertEquals(42, r.getInt("num"));
		assertEquals(12345678901L, r.getLong("l"));
		assertEquals(0L, r.getLong("n"));
		assertEquals("x", r.getString("s"));
		assertEquals("7", r.getString("i"));
		assertNull(r.getString("n"));
		assertNull(r.getString("missing"));
		assertEquals(2.5f, r.getFloat("f"), 0f);
		assertEquals(0f, r.getFloat("missing"), 0f);
		assertTrue(r.getBoolean("b"));
		assertFalse(r.getBoolean("n"));
		// A JSON null inside an array still counts toward its size of 2.
		assertEquals(2, r.getJsonArray("a").size());
		assertEquals(0, r.getJsonArray("e").size());
		assertNull(r.getJsonArray("n"));
		assertNull(r.getJsonArray("missing"));
	}
}
