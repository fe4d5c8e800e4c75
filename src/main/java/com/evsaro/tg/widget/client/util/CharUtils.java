/*
 * Text helpers; formatSingleLineStatement deletes each carriage return and line feed without
 * adding a space, so "a\r\nb" becomes "ab".
 */
package com.evsaro.tg.widget.client.util;

/**
 * 字符工具
 */
public class CharUtils {

	/**
	 * 把多行文本合成一行：去掉回车和换行
	 */
	public static String formatSingleLineStatement(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n]", "");
	}
}
