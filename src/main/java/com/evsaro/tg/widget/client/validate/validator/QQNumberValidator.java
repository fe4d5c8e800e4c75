/*
 * Accepts a trimmed QQ number of 5 to 11 digits with no leading zero and a floor on five-digit
 * values.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * QQ Number
 */
public class QQNumberValidator extends Validator {

	private int minLength = 5;
	private int maxLength = 11;
	private int minQQNumber = 10011;

	@Override
	public boolean validate(String value) {
		if(value == null)
			return false;
		value = value.trim();
		
		if(value.length() < minLength || value.length() > maxLength)
			return false;
		if( !value.matches("^[1-9][\\d]+$" ) )
			return false;
		// Only five-digit values reach this check, so 10010 fails while 10011 and any six-digit
		// number pass.
		if( value.length() < 6 && Integer.parseInt(value) < minQQNumber){
			//低于最小号码的5位号码无效
			return false;
		}
		return true;
	}

	@Override
	public String defaultErrorMessageKey() {
		return "QQNumberValidatorDefaultErrorMessage";
	}
}
