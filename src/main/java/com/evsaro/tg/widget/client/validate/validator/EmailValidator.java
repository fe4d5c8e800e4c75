/*
 * Splits an address at its last @; the part before it goes to EmailPreValidator, and the part
 * after it must match the domain pattern.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 邮箱<br>
 * “@”前的部分沿用 EmailPreValidator 的规则，<br>
 * “@”后为以“.”分隔的域名，每段由字母、数字、"-"组成，最后一段为字母
 */
public class EmailValidator extends Validator {

	private final EmailPreValidator emailPreValidator = new EmailPreValidator();

	@Override
	public boolean validate(String value) {
		if (value == null)
			return false;
		int at = value.lastIndexOf('@');
		if (at < 0)
			return false;
		// The domain needs at least one dot and a final label of two or more letters:
		// "mail.example.com" passes, while "localhost" and "a.b1" fail.
		return emailPreValidator.validate(value.substring(0, at))
				&& value.substring(at + 1).matches("^([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}$");
	}

	@Override
	public String defaultErrorMessageKey() {
		return "EmailValidatorDefaultErrorMessage";
	}
}
