/*
 * Restricts a text box to decimal numbers. Key presses outside digits, one point and an optional
 * leading minus are blocked. After each key-up or paste the text is checked against a regex and,
 * if it fails, rolled back to the last accepted text held in beforePasteVlaue. The key-up,
 * key-press, value-change and setText paths all read or update that field, and text with more
 * decimals than scale is cut down. setAllowNegative rebuilds the regex without the scale bound, so
 * call it before setScale. validate adds min and max range checks on top of the inherited rules.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;

import java.math.BigDecimal;

public class ValidationNumberBox extends ValidationTextBox
{
	private Double minValue;
	private Double maxValue;
	/**
	 * Number of digits allowed after the decimal point; 0 stops a point from being typed at all.
	 */
	private int scale = 2;
	private boolean allowNegative = false;
	private static final char CHAR_DECIMAL_POINT = '.';
	private static final char CHAR_MINUS_SIGN = '-';
	private static final String VALID_CHARACTERS = "0123456789.-";
	/**
	 * Set by the paste browser event and cleared by the next value-change event, which is how a
	 * paste is told apart from a typed change.
	 */
	private boolean isPaste = false;
	/**
	 * Last text known to be acceptable. Key-up restores it after bad input, so every path that
	 * accepts text updates it.
	 */
	private String beforePasteVlaue = "";
	private String valueScopeMsg = "";
	private boolean allowPoint = true;
	private boolean handlersBound = false;

	/**
	 * @return the allowPoint
	 */
	public boolean isAllowPoint()
	{
		return allowPoint;
	}

	/**
	 * @param allowPoint
	 *            the allowPoint to set
	 */
	public void setAllowPoint(boolean allowPoint)
	{
		this.allowPoint = allowPoint;
	}

	public ValidationNumberBox()
	{
		super();
		this.setMaxLength(31);
		// Paste is sunk here so that onBrowserEvent receives ONPASTE.
		sinkEvents(Event.ONPASTE);
	}

	public void onBrowserEvent(Event event)
	{
		super.onBrowserEvent(event);
		switch (DOM.eventGetType(event))
		{
			case Event.ONPASTE:
			{
				isPaste = true;
				// Captured before the pasted content lands, giving the value to fall back to.
				beforePasteVlaue = this.getText();
			}
			break;
		}
		System.out.println(DOM.eventGetType(event));
	}

	public boolean isAllowNegative()
	{
		return allowNegative;
	}

	public void setAllowNegative(boolean allowNegative)
	{
		this.allowNegative = allowNegative;
		changeRegex(allowNegative);
	}

	public Double getMinValue()
	{
		return minValue;
	}

	public void setMinValue(double minValue)
	{
		this.minValue = minValue;
	}

	public Double getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(double maxValue)
	{
		this.maxValue = maxValue;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
		// Starts from the unscaled regex, so a later call replaces the earlier scale.
		changeRegex(allowNegative);
		if (scale > 0)
		{
			if (regex.indexOf(scaleRegex) < 0)
			{
				regex += scaleRegex;
			}
			// Removing "*" and adding a bound limits the fraction digits. For example, scale 2
			// turns \d+\.?\d* into \d+\.?\d{0,2}, which matches "12.34" but not "12.345".
			regex = regex.replace("*", "") + "{0," + scale + "}";
		}
		else
		{
			// With scale 0 the fraction part is removed, so \d+\.?\d* becomes \d+ and only
			// integers match.
			regex = regex.replace(scaleRegex, "");
		}
	}

	@Override
	protected void onLoad()
	{
		super.onLoad();
		// onLoad runs on every attach; the handlers are bound on the first only.
		if (!handlersBound)
		{
			handlersBound = true;
			onKeyPress();
			onValueChange();
			onKeyUp();
		}
	}

	private void onKeyUp()
	{
		this.addKeyUpHandler(new KeyUpHandler()
		{

			public void onKeyUp(KeyUpEvent event)
			{
				boolean right = false;
				// A lone minus is accepted as an intermediate state while a negative number is
				// being typed.
				if (getText().length() == 1 && isAllowNegative() && getText().equals("-"))
				{
					right = true;
				}
				else
				{
					if (isEmpty())
					{
						right = true;
					}
					else
					{
						if (getText().matches(getRegex()))
						{
							right = true;
						}
					}
				}
				if (!right)
				{
					// The fallback can come from the backspace path, which runs no scale check, so
					// it is trimmed as well.
					if (!validateSacle(beforePasteVlaue))
					{
						beforePasteVlaue = processSacle(beforePasteVlaue);
					}
					setText(beforePasteVlaue);
				}
				else
				{
					// With the default regex, which has no bound, matching text can still carry
					// too many decimals. With scale 2, "1.234" becomes "1.23".
					if (!validateSacle(getText()))
					{
						beforePasteVlaue = processSacle(getText());
						setText(beforePasteVlaue);
					}
					else
					{
						beforePasteVlaue = getText();
					}

				}
			}
		});
	}

	@Override
	public void setText(String text)
	{
		// Non-empty text that fails the regex is replaced by "0". Null or blank text is passed
		// through unchanged.
		if (text != null && !text.trim().equals(""))
		{
			if (text.matches(getRegex()))
			{
				// Values set from code also become the target that key-up rolls back to.
				beforePasteVlaue = text;
				super.setText(text);
			}
			else
			{
				super.setText("0");
			}
		}
		else
		{
			super.setText(text);
		}
	}

	private void onKeyPress()
	{
		this.addKeyPressHandler(new KeyPressHandler()
		{

			public void onKeyPress(KeyPressEvent event)
			{
				if (event.getNativeEvent().getKeyCode() == KeyCodes.KEY_BACKSPACE)
				{
					if (getText().length() >= 1)
					{
						// Records the text as it will be after the last character is deleted, so
						// the following key-up check has the right fallback.
						beforePasteVlaue = getText().substring(0, getText().length() - 1);
					}

				}
				else
				{
					if (!isValidInput(event.getCharCode()))
					{
						event.preventDefault();
						event.stopPropagation();
					}
				}
			}
		});

	}

	private boolean isEmpty()
	{
		if (getText() == null || getText().trim().equals(""))
		{
			return true;
		}
		return false;
	}

	private void onValueChange()
	{
		this.addValueChangeHandler(new ValueChangeHandler<String>()
		{

			public void onValueChange(ValueChangeEvent<String> event)
			{
				String newValue = event.getValue();
				boolean isInValid = false;
				if (!newValue.matches(getRegex()))
				{
					isInValid = true;
				}

				// Only pasted changes are reprocessed here; typed changes are handled on key-up.
				if (isPaste)
				{
					isPaste = false;
					String validateValue;
					if (!isInValid)
					{
						validateValue = newValue;
					}
					else
					{
						// An invalid paste falls back to the text captured when the paste event
						// fired.
						validateValue = beforePasteVlaue;
					}
					if (!validateSacle(validateValue))
					{
						String text = processSacle(validateValue);
						beforePasteVlaue = text;
						setText(text);
					}
					else
					{
						setText(validateValue);
					}

				}
			}

		});
	}

	/**
	 * Keeps scale digits after the point. With scale 2, "3.14159" has the point at index 1, so it
	 * becomes substring(0, 4) = "3.14". Every caller passes text that validateSacle rejected, and
	 * such text always contains a point.
	 */
	private String processSacle(String text)
	{
		if (text != null && text.length() > 0)
		{
			int index = text.indexOf(CHAR_DECIMAL_POINT);
			return text.substring(0, index + scale + 1);
		}
		return "";
	}

	private boolean isValidInput(char charCode)
	{
		if (VALID_CHARACTERS.indexOf(charCode) < 0)
		{
			return false;
		}
		if (!isAllowNegative())
		{
			if (charCode == CHAR_MINUS_SIGN)
			{
				return false;
			}
		}
		String text = getText();
		// A minus is allowed only as the first character and only once.
		if (isAllowNegative())
		{
			if (charCode == CHAR_MINUS_SIGN)
			{
				// 如果有负号且已经有一个负号，则返回false
				if (text.indexOf(CHAR_MINUS_SIGN) != -1)
				{
					return false;
				}
				// 如果要输入负号，则只能在第一个位置
				if (text.length() > 0)
				{
					return false;
				}
			}
		}

		// Scale 0 means integers only.
		if (scale == 0 && charCode == CHAR_DECIMAL_POINT)
		{
			return false;
		}

		if (scale > 0 && charCode == CHAR_DECIMAL_POINT)
		{
			// 如果有点并且已经有一个点，则返回false
			if (text.indexOf(CHAR_DECIMAL_POINT) != -1)
			{
				return false;
			}
			// 如果要输入点，则不能作为第一个字符
			if (text.length() == 0)
			{
				return false;
			}

			// 如果有负号并且要在第二位输入点，则返回false
			if (text.length() == 1 && text.indexOf(CHAR_MINUS_SIGN) == 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Pattern for the whole text, rebuilt by changeRegex and setScale. scaleRegex is the fraction
	 * part that setScale looks for in order to bound it or drop it.
	 */
	private String regex = "\\d+\\.?\\d*";
	private String scaleRegex = "\\.?\\d*";

	private void changeRegex(boolean allowNegative)
	{
		if (allowNegative)
		{
			regex = "-?\\d+\\.?\\d*";
		}
		else
		{
			regex = "\\d+\\.?\\d*";
		}
	}

	private String getRegex()
	{
		return regex;
	}

	public double getDoubleNumber()
	{
		if (scale > 0)
		{

		}
		// Text that does not match, including empty text, yields 0.
		if (getText().matches(getRegex()))
		{
			return Double.valueOf(getText());
		}
		return 0;
	}

	public int getIntegerNumber() throws NumberFormatException
	{
		return roundTo(getDoubleNumber());
	}

	/**
	 * Rounds half away from zero by reading only the first digit after the point in the plain
	 * string. For example, 2.5 gives 3, -2.5 gives -2 - 1 = -3, and 2.49 gives 2. Values outside
	 * the int range throw NumberFormatException.
	 */
	public int roundTo(double value) throws NumberFormatException
	{
		if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE)
		{
			throw new NumberFormatException();
		}
		String s = BigDecimal.valueOf(value).toPlainString();

		int pos = s.indexOf('.');
		boolean plus = false;

		if (pos > 0)// 包含小数点
		{
			if (pos < s.length() - 1)// 不是最后一个字符
			{
				char next = s.charAt(pos + 1);

				if (next >= '5')
				{
					plus = true;
				}
				s = s.substring(0, pos);
			}
			else// 是最后一个字符
			{
				s = s.substring(0, s.length() - 1);
			}
			if (plus)
			{
				// 负数向远离零的方向进位
				if (s.startsWith("-"))
				{
					return Integer.valueOf(s) - 1;
				}
				return Integer.valueOf(s) + 1;
			}
			else
			{
				return Integer.valueOf(s);
			}
		}
		else
		{
			return Integer.valueOf(s);
		}
	}

	/**
	 * Passes when there is no point, when scale is 0, or when the digits after the point number at
	 * most scale. For "1.234" the point is at index 1 and the last index is 4, and 4 - 1 = 3 > 2,
	 * so it fails with scale 2.
	 */
	private boolean validateSacle(String text)
	{
		int index = text.indexOf(CHAR_DECIMAL_POINT);
		int length = text.length() - 1;
		if (index != -1 && scale > 0)
		{
			if (length - index > scale)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean validate()
	{

		if (!canValidate())
		{
			return true;
		}

		boolean isValidate = super.validate();
		if (!isValidate)
		{
			return false;
		}
		// Empty text skips the range checks; whether empty text is allowed is left to the
		// inherited validate.
		if (isEmpty())
		{
			return true;
		}
		if (!getText().matches(getRegex()))
		{
			return false;
		}
		// When both bounds are set and inverted, minValue is lowered to maxValue for good, so only
		// that single value passes.
		if (minValue != null && maxValue != null && minValue > maxValue)
		{
			minValue = maxValue;
		}

		double value = Double.valueOf(getText());
		if (minValue != null)
		{
			if (minValue > value)
			{
				String msg = "输入值" + value + "小于最小值" + minValue;
				msg = getValueScopeErrorMsg(msg);
				showErrorAndNotice(msg);
				return false;
			}
		}

		if (maxValue != null)
		{
			if (value > maxValue)
			{
				String msg = "输入值" + value + "大于最大值" + maxValue;
				msg = getValueScopeErrorMsg(msg);
				showErrorAndNotice(msg);

				return false;
			}
		}
		return true;
	}

	public void setValueScopeMsg(String valueScopeMsg)
	{
		this.valueScopeMsg = valueScopeMsg;
	}

	/**
	 * A configured valueScopeMsg key replaces the generated text for both the below-minimum and
	 * the above-maximum case.
	 */
	public String getValueScopeErrorMsg(String defaultMsg)
	{
		if (valueScopeMsg != null && !"".equals(valueScopeMsg))
		{
			return ValidationMessages.getMessage(valueScopeMsg);
		}
		else
		{
			return defaultMsg;
		}

	}

	private void showErrorAndNotice(String error)
	{
		messagePresenter.showError(error);
		// The error is shown in the box's own message area and also fired as a
		// ShowValidateMessageEvent for listeners elsewhere.
		ShowValidateMessageEvent.fire(this, error, ShowValidateMessageEvent.ValidateMessageType.Error);
	}
}
