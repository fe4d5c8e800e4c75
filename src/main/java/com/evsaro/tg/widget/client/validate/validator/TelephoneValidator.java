/*
 * Accepts landline numbers through one full-string pattern whose extension group is optional, so
 * "0755 12345678" and "0755-12345678-0001" both pass.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 固话号码校验<br>
 * 区号以"0"开头，共3到4位数字<br>
 * 基本号码为7位或8位数字<br>
 * 可带1到4位分机号<br>
 * 各段之间可用空格或"-"分隔<br>
 */
public class TelephoneValidator extends RegexValidator {
	
	
	public TelephoneValidator() {
		this("^0(\\d){2,3}[ ]?([-]?((\\d)){7,8})([ ]?([-]?((\\d)){1,4}))?$");
	}

	private TelephoneValidator(String regex) {
		super(regex);
	}

	@Override
	public String defaultErrorMessageKey() {
		return "TelephoneValidatorDefaultErrorMessage";
	}

}
