package com.evsaro.tg.widget.client.validate.validator;

/**
 * 用户名<br>
 * 代码中没有给出用户名的规则，沿用最近的同类 ContactPersonNameValidator 的规则
 */
public class UserNameValidator extends ContactPersonNameValidator {

	@Override
	public String defaultErrorMessageKey() {
		return "UserNameValidatorDefaultErrorMessage";
	}
}
