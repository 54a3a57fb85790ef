/*
 * Reads typed fields from a Gson JsonObject and returns a fixed default (0, false or null) when a
 * key is missing or holds JSON null. Present values go through Gson's getAs conversions, so a
 * number stored as a string still converts, while a value of the wrong shape throws.
 */
package com.lansavik.rootmaster.tabs;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

/**
 * 读取json字段
 *
 */
public final class JsonFieldReader {

    JsonObject json;
    public JsonFieldReader(JsonObject json) {
        this.json = json;
    }

    /**
     * For example, {"n":"12"} gives 12, and both {"n":null} and {} give defaultValue.
     */
    public final int getInt(String name, int defaultValue) {
        JsonElement element = json.get(name);
        if (element == null || element instanceof JsonNull) {
            return defaultValue;
        }
        return element.getAsInt();
    }

    public final long getLong(String name) {
        JsonElement element = json.get(name);
        if (element == null || element instanceof JsonNull) {
            return 0;
        }
        return element.getAsLong();
    }

    public final String getString(String name) {
        JsonElement element = json.get(name);
        if (element == null || element instanceof JsonNull) {
            return null;
        }
        return element.getAsString();
    }

    public final int getInt(String name) {
        return getInt(name, 0);
    }
    
    public final float getFloat(String name) {
    	JsonElement element = json.get(name);
    	if (element == null || element instanceof JsonNull) {
    		return 0;
    	}
    	return element.getAsFloat();
    }
    
    /**
     * Besides real booleans, the string "true" parses; any other primitive text, e.g. 1 or "yes",
     * gives false.
     */
    public final boolean getBoolean(String name) {
        JsonElement element = json.get(name);
        if (element == null || element instanceof JsonNull) {
            return false;
        }
        return element.getAsBoolean();
    }
    
    /**
     * A non-array value throws instead of returning null.
     */
    public final JsonArray getJsonArray(String name) {
    	JsonElement element = json.get(name);
    	if (element == null || element instanceof JsonNull) {
    		return null;
    	}
    	return element.getAsJsonArray();
    }
}
