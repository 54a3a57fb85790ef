/*
 * Turns a server reply body into a result code, a status code and an error message. parse yields
 * result 1 and status 403 when the text is not a JSON object, and otherwise hands the object to
 * parseObject. parseObject looks only at which keys exist, so statusCode is set by this code and
 * is not copied from HTTP.
 */
package com.lansavik.rootmaster.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResult {

	public int result = 0;
	public int statusCode = 200;
	public String errorMessage = null;
	
	public ApiResult() {
		this(0, 200, null);
	}
	
	private ApiResult(int result, int code, String message) {
		this.result = result;
		this.statusCode = code;
		this.errorMessage = message;
	}
	
	public static ApiResult parse(String resultString) {
		JSONObject object = null;
		
		try {
			object = new JSONObject(resultString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if ( object == null ) {
			return new ApiResult(1, 403, null);
		} else {
			return parseObject(object);
		}
	}
	
	/**
	 * The presence of "result" means success whatever its value, and it wins when "error" is also
	 * present. For example, {"error":"bad"} gives (1, 403, "bad") and {} gives (1, 403, null).
	 */
	private static ApiResult parseObject(JSONObject object) {
		if ( object.has("result") ) {
			return new ApiResult();
		} else if ( object.has("error") ) {
			String errorMsg = null;
			try {
				errorMsg = object.getString("error");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new ApiResult(1, 403, errorMsg);
		} else {
			return new ApiResult(1, 403, null);
		}
	}

	@Override
	public final String toString() {
		return "Result [result=" + result + ", statusCode=" + statusCode
				+ ", errorMessage=" + errorMessage + "]";
	}
}
