/*
 * Accepts a phone number matching any of three patterns shown below.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 电话号码校验<br>
 * 支持 区号+号码、区号+号码+分机号，以及 3-3-4/5 位格式<br>
 * 各段之间可用空格或"-"分隔<br>
 */
public class TelValidator extends Validator {

	/**
	 * Each separator is an optional space then an optional hyphen, so "021 -12345678" passes but
	 * "021- 12345678" does not.
	 */
	@Override
	public boolean validate(String value) {
		//eg: 021-12345678
		return value.matches("^0[0-9]{2,3}[ ]?[-]?[0-9]{7,8}$") || 
		//eg: 0755-12345678-0001
		value.matches("^0[0-9]{2,3}[ ]?[-]?[0-9]{7,8}[ ]?[-]?[0-9]{1,4}$") || 
		//eg: 400-123-4567
		value.matches("^[0-9]{3}[ ]?[-]?[0-9]{3}[ ]?[-]?[0-9]{4,5}$");
	}

	@Override
	public String defaultErrorMessageKey() {
		return null;
	}

}
