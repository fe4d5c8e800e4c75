/*
 * Accepts an address when its trimmed text holds 10 to 255 characters inclusive; null or blank
 * fails and no message key is given.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 地址信息
 */
public class AddressValidator extends Validator {
	public boolean validate(String value) {
		if (value == null || value.trim().isEmpty())
			return false;
		int valueLength = value.trim().length();
		if (valueLength < 10 || valueLength > 255)
			return false;
		return true;
	}

	public String defaultErrorMessageKey() {
		return null;
	}

}
