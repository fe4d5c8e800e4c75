/*
 * Accepts exactly six ASCII digits, e.g. 100080, via the inherited full-string regex match,
 * reporting its own message key otherwise.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 邮政编码
 *
 */
public class PostalCodeValidator extends RegexValidator {

	public PostalCodeValidator() {
		this("^[0-9]{6}$");
	}

	private PostalCodeValidator(String regex) {
		super(regex);
	}

	@Override
	public String defaultErrorMessageKey() {
		return "PostalCodeValidatorDefaultErrorMessage";
	}

}
