/*
 * Reads optional fields from a JSONObject: an absent key yields the caller's default, while a
 * present key goes through the strict getter, so a value of the wrong type still throws
 * JSONException.
 */
package com.valrovo.smartpush;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
    public static String getStringValue(JSONObject json, String key, String defaultValue) throws JSONException {
    	String value = defaultValue;
    	if(json.has(key)){
    		value = json.getString(key);
    	}
    	return value;
    }
    
    public static int getIntValue(JSONObject json, String key, int defaultValue) throws JSONException {
    	int value = defaultValue;
    	if(json.has(key)){
    		value = json.getInt(key);
    	}
    	return value;
    }
    
    /**
     * Returns null rather than an empty array when the key is absent, so callers must null-check
     * before iterating.
     */
    public static JSONArray getJSONArray(JSONObject json, String key) throws JSONException {
    	JSONArray array = null;
    	if(json.has(key)){
    		array = json.getJSONArray(key);
    	}
    	return array;
    }

    
}
