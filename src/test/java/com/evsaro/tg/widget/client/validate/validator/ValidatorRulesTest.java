/*
 * Drives the registered validators directly through the repository, with no widget involved: one
 * rule call per validator and parameter set. Params are given in their semicolon-separated form.
 */
package com.evsaro.tg.widget.client.validate.validator;

import com.google.gwt.junit.client.GWTTestCase;

/**
 * Accept and reject cases of the registered validators, one test per family. Values are
 * separated by "|".
 */
public class ValidatorRulesTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private static void rule(String name, String params, String accepted, String rejected) {
		Validator validator = ValidatorRepository.getValidator(name);
		validator.setParams(params);
		for (String value : accepted.split("\\|")) {
			assertTrue(name + " should accept " + value, validator.validate(value));
		}
		// Limit -1 keeps trailing empty strings: the dateInput reject list ends in |, so its last
		// case is the empty string, which the default split would drop.
		for (String value : rejected.split("\\|", -1)) {
			assertFalse(name + " should reject " + value, validator.validate(value));
		}
	}

	public void testRequiredLengthAddressAndBudget() {
		// required rejects the empty string, plain spaces and the ideographic space U+3000, but
		// text with spaces around it passes.
		rule("required", "", "a| a ", "|  |\u3000");
		rule("length", "2;4", "ab|abcd", "a|abcde");
		rule("address", "", "北京市海淀区中关村大街1号", "  海淀区中关村  ");
		// Values from 10 to 500 pass, but 01 and 10.555 fail though they lie in range, so the
		// number's format is checked too.
		rule("budget", "10;500", "10|10.5|500", "9.99|500.01|01|10.555|abc");
	}

	public void testStringLengthWithChinese() {
		// With 1;6;3;1, six Latin letters or three Chinese characters fit, and a mix such as 中文ab
		// fits too, while seven letters or four Chinese characters do not.
		rule("stringLengthWithChinese", "1;6;3;1", "abcdef|中文中|中文ab", "|abcdefg|中文中a|中文中文");
		rule("stringLengthWithChinese", "1;6;3;0", "中文|ab", "中a");
	}

	public void testPhonesAndPostalCode() {
		rule("mobile", "", "13812345678", "10812345678|1381234567|138123456789");
		rule("telephone", "", "010-12345678-123|01012345678", "10-12345678|010-123456");
		rule("tel", "", "021-12345678|0755 12345678-0001|400-123-4567", "12345678|021-123");
		rule("postalCode", "", "100080", "10008|1000800|10008a");
	}

	public void testQQAndEmail() {
		rule("qq", "", "10011|123456789", "10010|012345|123456789012|12a45");
		rule("emailPre", "", "abc|a-b.c_d9|12345", "ab|abc_|1abc|abcdefghijklmnopqrs");
		rule("email", "", "tom@qq.com|a.b-c@mail.example.cn|10086@vip.qq.com", "tom|tom@|tom@qq|to@qq.com|tom@qq.c");
	}

	public void testNamesAndDates() {
		rule("contactPersonName", "", "Tom Lee|张三|欧阳娜娜", "T|张|张三李四王|Tom3");
		// dateInput knows month lengths and leap years: 2012-02-29 passes, while 2011-02-29 and
		// 2011-04-31 fail. Single-digit months are accepted.
		rule("dateInput", "", "2012-02-29|2011-4-30|2011-12-31",
				"2011-02-29|2011-04-31|2011-13-01|2011-00-10|2011-04-00|2011/04/01|11-04-01|");
	}
}
