package com.evsaro.tg.widget.client.validate.message;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;

/**
 * 获取错误信息
 */
public class ValidationMessages {

	/**
	 * 错误信息db
	 */
	private static JSONObject errorMessages = (JSONObject) JSONParser.parse(
			ValidationMessageResources.INSTANCE.json().getText());

	/**
	 * 获取错误信息
	 */
	public static String getMessage(String key) {
		// Null or unknown keys give an empty string. A stored value must be a JSON string.
		if (key != null && errorMessages.get(key) != null) {
			return errorMessages.get(key).isString().stringValue();
		}
		return "";
	}

	/**
	 * 合并错误消息
	 * @param otherMsg
	 */
	public static void mergeMessge(JSONObject otherMsg){
		// Keys already present are overwritten, and the merged table is shared by every caller.
		for(String key:otherMsg.keySet()){
			errorMessages.put(key, otherMsg.get(key));
		}
	}
}
