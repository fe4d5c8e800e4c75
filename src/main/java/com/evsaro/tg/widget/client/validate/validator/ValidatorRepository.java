/*
 * Holds a static name-to-instance registry that is filled once at class load and extended through
 * addValidator. Each name maps to one shared object, so parameters set on a fetched validator
 * affect every later caller of that name.
 */
package com.evsaro.tg.widget.client.validate.validator;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证器仓库
 * 
 */
public class ValidatorRepository {

	private static Map<String, Validator> validators = new HashMap<String, Validator>();

	static {
		validators.put("required", new RequiredValidator());
		validators.put("email", new EmailValidator());
		validators.put("userName", new UserNameValidator());
		validators.put("postalCode", new PostalCodeValidator());
		validators.put("tel", new TelValidator());
		validators.put("mobile", new MobileValidator());
		validators.put("emailPre", new EmailPreValidator());
		validators.put("telephone", new TelephoneValidator());
		validators.put("qq", new QQNumberValidator());
		validators.put("dateInput", new DateInputValidator());
		
		validators.put("stringLengthWithChinese", new StringLengthWithChineseValidator());
		validators.put("length", new LengthValidator());
		validators.put("address", new AddressValidator());
		validators.put("budget", new BudgetValidator());
		validators.put("contactPersonName", new ContactPersonNameValidator());
		// AdNameBox's campaign name: 20汉字/40英文 (campaignNameLengthError)
		StringLengthWithChineseValidator campaignNameLength = new StringLengthWithChineseValidator();
		// Yields min 1, at most 40 characters and at most 20 non-ASCII; with exactly 20 non-ASCII,
		// any added ASCII fails.
		campaignNameLength.setParams("1;40;20");
		validators.put("campaignNameLength", campaignNameLength);
	}
	
	/**
	 * 添加新的验证器
	 * @param name 验证器名字
	 * @param validator 验证器
	 */
	public static void addValidator( String name,Validator validator ){
		// An existing name, built-in or not, is replaced.
		validators.put(name, validator);
	}

	/**
	 * 根据名字获取验证器
	 * @param name 验证器名字
	 * @return Validator 验证器
	 */
	public static Validator getValidator(String name){
		// Unknown names return null.
		return validators.get(name);
	}

}
