/*
 * Checks length in two counts, ASCII and non-ASCII characters, against limits set by setParams as
 * "min;maxChars;maxChinese;mixFlag". A value must fit minLength to maxCharLength in total, keep
 * its non-ASCII count within maxChinese, and optionally not mix both kinds.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 字符长度校验，可限制中文字符数及是否允许中英文混用 <br>
 * 默认：允许中英文混用
 */
public class StringLengthWithChineseValidator extends Validator {

	/**
	 * Each limit starts at -1 until setParams replaces it.
	 */
	private int minLength = -1;
	private int maxCharLength = -1;
	private int maxChineseLength = -1;
	private String splitPartten = ";";
	private boolean enableChineseWithASCII127 = true;

	public boolean validate(String value) {
		if (value == null) {
			if (minLength >= 0)
				return false;
			else
				return true;
		}
		int charLength = 0;
		int chineseLength = 0;
		int valueLength = value.length();
		// 超过最大长度
		if (valueLength > maxCharLength)
			return false;
		// 低于最小长度
		if (valueLength < minLength)
			return false;
		// 字符占用
		for (int i = 0; i < valueLength; i++) {
			// Any code point below 128 counts as ASCII; everything else, not only Chinese, counts
			// toward chineseLength.
			int unicode = value.codePointAt(i);
			if (unicode < 128) {
				charLength++;
			} else {
				chineseLength++;
			}
		}
		// 禁止中英文混合
		if (!enableChineseWithASCII127) {
			// With mixing disabled, "ab中" fails while "中文" and "ab" alone can pass.
			if (charLength > 0 && chineseLength > 0) {
				return false;
			}
		}
		// 中英文混合总字符串
		int totalLength = charLength+chineseLength;
		// Exceeding maxChineseLength fails; -1 (not configured) sets no Chinese limit. Reaching it
		// exactly leaves no room for ASCII, e.g. max 4 with four Chinese characters plus "a" fails.
		if(maxChineseLength >= 0 && chineseLength > maxChineseLength){
			return false;
		}else{
			if(chineseLength == maxChineseLength && charLength > 0){
				return false;
			}else{
				if(totalLength < minLength || totalLength > maxCharLength){
					return false;
				}
				return true;
			}
			
		}
	}

	@Override
	public void setParams(String params) {
		if (params == null || params.trim().isEmpty())
			return;
		String[] paramsArr = params.split(splitPartten);
		// 最少英文字符串（中英混合后）
		try {
			// Unparsable fields fall back to -1; missing trailing fields keep their earlier
			// values.
			minLength = Integer.parseInt(paramsArr[0]);
		} catch (NumberFormatException e) {
			minLength = -1;
		}

		// 最大英文字符串（中英混合后）
		if (paramsArr.length > 1) {
			try {
				maxCharLength = Integer.parseInt(paramsArr[1]);
			} catch (NumberFormatException e) {
				maxCharLength = -1;
			}
		}
		// 最大中文字符串（中英混合后）
		if (paramsArr.length > 2) {
			try {
				maxChineseLength = Integer.parseInt(paramsArr[2]);
			} catch (NumberFormatException e) {
				maxChineseLength = -1;
			}
		}
		// 是否允许中英混合 1：允许  0：禁止
		if (paramsArr.length > 3) {
			try {
				int flag = Integer.parseInt(paramsArr[3]);
				if (flag > 0) {
					enableChineseWithASCII127 = true;
				}else{
					enableChineseWithASCII127 = false;
				}
			} catch (NumberFormatException e) {
				// A flag that is not a number disables mixing, just as 0 or a negative does.
				enableChineseWithASCII127 = false;
			}
		}
		// 最小值最大值校验
		if(enableChineseWithASCII127 && maxChineseLength>maxCharLength){
			maxChineseLength = maxCharLength;
		}
	}

	@Override
	public String defaultErrorMessageKey() {
		return null;
	}

}
