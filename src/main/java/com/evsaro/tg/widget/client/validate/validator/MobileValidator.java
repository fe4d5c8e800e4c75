/*
 * Accepts 11-digit mobile numbers whose first digit is 1 and second is 1-9, e.g. 13812345678;
 * others report its message key.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 手机
 *
 */
public class MobileValidator extends RegexValidator {
       
	public MobileValidator(){
		this("^1[1-9](((\\d)){9})$");
	}

	private MobileValidator(String regex) {
		super(regex);
	}

	@Override
	public String defaultErrorMessageKey() {
		return "MobileValidatorDefaultErrorMessage";
	}

}
