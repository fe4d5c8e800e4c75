/*
 * Passes any non-null value containing a character other than whitespace or the ideographic space
 * U+3000; empty and blank input fail.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 不为空校验
 */
public class RequiredValidator extends Validator {

	@Override
	public boolean validate(String value) {
		if(value == null)
			return false;
		return !value.matches("[\\s\u3000]*");
	}

	@Override
	public  String defaultErrorMessageKey()  {
		return "RequiredValidatorDefaultErrorMessage";
	}

}
