/*
 * Checks that a string's length lies in an inclusive range set through setParams as "min;max".
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 文本长度校验
 *
 */
public class LengthValidator extends Validator {
	private int minLength = -1;
	private int maxLength = -1;
	private String splitPartten =";";

	public boolean validate(String value) {
		if (value == null) {
			// Null passes only when no minimum is configured, i.e. minLength is negative.
			if (minLength >= 0) {
				return false;
			}
			return true;
		}
		int valueLength = value.length();
		if(valueLength < minLength || valueLength > maxLength)
			return false;
		return true;
	}

	@Override
	public void setParams(String params) {
		if (params == null || params.trim().isEmpty())
			return;
		// Unparsable parts fall back to -1; a lone "5" leaves max at -1, which the step below
		// raises to 5, allowing exactly five characters.
		String[] paramsArr = params.split(splitPartten);
		try {
			minLength = Integer.parseInt(paramsArr[0]);
		} catch (NumberFormatException e) {
			minLength = -1;
		}
		if (paramsArr.length > 1) {
			try {
				maxLength = Integer.parseInt(paramsArr[1]);
			} catch (NumberFormatException e) {
				maxLength = -1;
			}
		}
		if (minLength > maxLength) {
			maxLength = minLength;
		}
	}

	@Override
	public String defaultErrorMessageKey() {
		return null;
	}



}
