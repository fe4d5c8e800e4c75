/*
 * Applies the same check as ContactPersonNameValidator; only the default error message key
 * differs.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 用户名<br>
 * 沿用 ContactPersonNameValidator 的规则
 */
public class UserNameValidator extends ContactPersonNameValidator {

	@Override
	public String defaultErrorMessageKey() {
		return "UserNameValidatorDefaultErrorMessage";
	}
}
