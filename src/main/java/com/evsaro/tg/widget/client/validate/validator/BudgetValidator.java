/*
 * Checks a budget string against a decimal format and an inclusive range configured by setParams
 * as "min;max".
 */
package com.evsaro.tg.widget.client.validate.validator;

/**
 * 预算输入校验，最多两位小数
 */
public class BudgetValidator extends Validator {

	private double minBudget = -1;
	private double maxBudget = -1;
	private String splitPartten =";";

	@Override
	public boolean validate(String value) {
		// Up to 12 integer digits without a leading zero, then optionally a dot and at most two
		// decimals, so "0.5" and "12." pass but "01" fails.
		if(!value.matches("^(?:0|(?:[1-9][0-9]{0,11}))(?:\\.[0-9]{0,2})?$"))
			return false;
		double dailyBuild = Double.valueOf(value);
		if(dailyBuild < minBudget)
			return false;
		if(dailyBuild > maxBudget)
			return false;
		return true;
	}

	@Override
	public String defaultErrorMessageKey() {
		return null;
	}

	@Override
	public void setParams(String params) {
		if (params == null || params.trim().isEmpty())
			return;
		String[] paramsArr = params.split(splitPartten);
		try {
			minBudget = Double.parseDouble(paramsArr[0]);
		} catch (NumberFormatException e) {
			minBudget = -1;
		}
		if (paramsArr.length > 1) {
			try {
				maxBudget = Double.parseDouble(paramsArr[1]);
			} catch (NumberFormatException e) {
				maxBudget = -1;
			}
		}
		// A missing or unparsable max stays -1, so "100" alone raises max to 100.
		if (minBudget > maxBudget) {
			maxBudget = minBudget;
		}
	}

}
