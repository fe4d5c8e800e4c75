package com.evsaro.tg.widget.client.validate.validator;

/**
 * 校验器
 */
public abstract  class Validator {
	/**
	 * 校验
	 * @param value 校验内容
	 * @return 是否校验通过
	 */
	public abstract boolean validate( String value );
	/**
	 * 默认的错误提示信息
	 * @return 无效时的错误提示
	 */
	public abstract String defaultErrorMessageKey();
	
	/**
	 * By default params are ignored. Subclasses override this to parse their own configuration
	 * string.
	 */
	public void setParams( String params ){
		
	};
}
