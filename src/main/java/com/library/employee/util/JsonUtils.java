/*
 * Wraps Gson and org.json to turn JSON text into objects and to read a single top-level string
 * field.
 */
package com.library.employee.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Creates a new default Gson on every call.
	 */
	public static Gson getGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		return gson;
	}

	/**
	 * 将json格式转换成object类对象
	 * 
	 * @param jsonString
	 *            json数据
	 */
	public static Object jsonToObj(String jsonString, Class clazz) {
		return getGson().fromJson(jsonString, clazz);
	}

	public static String getFieldValue(String content, String fieldKey) {
		if (TextUtils.isEmpty(content))
			return null;

		// 去 Json解析
		if (!content.contains(fieldKey)) {
			// A key that appears nowhere in the text returns "" without parsing; empty content has
			// already returned null.
			return "";
		}

		JSONObject jObject = null;

		String result = null;

		try {
			jObject = new JSONObject(content);

			// Invalid JSON, or key text that occurs in the string but is not a top-level key,
			// throws JSONException and leaves result null.
			result = jObject.getString(fieldKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
