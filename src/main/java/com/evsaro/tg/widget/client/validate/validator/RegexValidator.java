/*
 * Base for validators holding one pattern, stored at construction, that must match the whole
 * value.
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 正则表达式
 *
 */
public abstract class RegexValidator extends Validator {

	private String regex;


	public RegexValidator( String regex ){
		this.regex = regex;
	}
	
	/**
	 * 正则表达式验证
	 * @param regex
	 * @param value
	 * @return boolen 
	 */
	public static boolean isMatchRegExp(String regex,String value){
		if(value == null || regex == null)
			return false;
		// Because matches tests the whole string, "12" fails against "[0-9]" even though it
		// contains a digit.
		return value.matches(regex);
	}
	
	
	@Override
	public boolean validate(String value) {
		if( value != null )
			return isMatchRegExp( this.regex, value );
		return false;
	}

}
