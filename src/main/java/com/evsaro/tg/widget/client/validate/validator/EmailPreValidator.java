/*
 * Accepts an email prefix of 3 to 18 characters that is either a valid QQ number or a letter-led
 * name.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 邮箱前缀<br>
 * 长度3-18，可以是有效的QQ号，<br>
 * 或以字母开头、字母或数字结尾，中间可含字母、数字、"_"、"."、"-"<br>
 */
public  class EmailPreValidator extends Validator {
	@Override
	public boolean validate(  String value ){
		int len = value.length();
		
		if(len < 3 || len > 18)
			return false;
		if( !value.matches("[^\\d]") ){
			QQNumberValidator qqNumberValidator = new QQNumberValidator();
			if( qqNumberValidator.validate(value) )
				return true;
		}
		// Must start with a letter and end with a letter or digit, e.g. "a.b-c1".
		return value.matches("^[a-zA-Z]+[\\w\\.\\-]*[a-zA-Z0-9]+$");
	}
	@Override
	public String defaultErrorMessageKey() {
		return null;
	}
}
