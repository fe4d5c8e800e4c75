/*
 * Accepts a trimmed contact name in one of two forms; null fails.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 联系人名校验器
 */
public class ContactPersonNameValidator extends Validator {

	@Override
	public boolean validate(String value) {
		if(value == null)
			return false;
		value = value.trim();
		if(value.length() < 2 || value.length() > 16)
			return false;
		System.out.println("ContactPersonNameValidator works...");
		// Latin letters and spaces starting with a letter, or 2 to 4 characters all above U+00FF
		// such as Chinese.
		return value.matches("^[a-zA-Z][ a-zA-Z]{1,15}$") || 
		value.matches("^[^\\x00-\\xff]{2,4}$");
	}

	@Override
	public String defaultErrorMessageKey() {
		return null;
	}

}
