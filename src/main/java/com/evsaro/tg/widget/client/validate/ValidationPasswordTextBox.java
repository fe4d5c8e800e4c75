/*
 * Password box whose validator string is parsed on load into an ordered set of validators looked
 * up by name. The string is a comma-separated list of names, each optionally followed by a colon
 * and a message key. validate runs those validators in order, then an optional regex pattern, and
 * shows the first failure through MessagePresenter. Blur validates non-empty input and fires
 * caller-added blur handlers, kept on a separate HandlerManager, only when validation passes.
 * validate should run only after the box has loaded, since the validator set is created in onLoad.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.evsaro.tg.widget.client.validate.validator.RegexValidator;
import com.evsaro.tg.widget.client.validate.validator.Validator;
import com.evsaro.tg.widget.client.validate.validator.ValidatorRepository;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ValidationPasswordTextBox extends PasswordTextBox implements HasValidator,HasFocusWidget
{
	private String pattern;
	private String validatorConfig;
	private Set<Validator> requiredValidator;

	private HandlerManager validationEventBus = new HandlerManager(this);;
	private MessagePresenter messagePresenter = new MessagePresenter(this);
	/**
	 * 输入是否错误
	 */
	private boolean isInputError = false;
	private boolean doReset = true;
	private boolean blurBound = false;//onLoad每次attach都会运行，处理器只绑定一次
	private boolean focusBound = false;
	
	@Override
	public HandlerRegistration addBlurHandler(BlurHandler handler)
	{
		return validationEventBus.addHandler(BlurEvent.getType(), handler);
	}
	/**
	 * 错误状态保持,此选项为true，则输入为空时失去焦点不清除已有的错误状态
	 */
	private boolean keepError = false;
	
	public void setReset(boolean doReset)
	{
		this.doReset = doReset;
	}
	
	public void setKeepError(boolean keepError)
	{
		this.keepError = keepError;
	}

	public void setPattern(String pattern)
	{
		this.pattern = pattern;
	}

	public void setTipMessageKey(String tipMessageKey)
	{
		messagePresenter.setTipMessageKey(tipMessageKey);
	}
	public void setErrorMessageKey(String errorMessageKey)
	{
		messagePresenter.setErrorMessageKey(errorMessageKey);
	}

	public void setMessageDivId(String messageDivId)
	{
		messagePresenter.setMessageDivId(messageDivId);
	}

	public void setEscapeFormat(boolean escapeFormat)
	{
		messagePresenter.setEscapeFormat(escapeFormat);
	}
	public void setAutoAddErrorDiv(boolean autoAddErrorDiv)
	{
		messagePresenter.setAutoAddErrorDiv(autoAddErrorDiv);
	}


	@Override
	public boolean validate()
	{
		// When "required" is configured, empty input is checked as well; otherwise empty input
		// passes and clears any message.
		if (requiredValidator.contains(ValidatorRepository
				.getValidator("required")))
		{
			return doValidate();
		}

		// 不是必填项且输入为空的情况下，忽略校验项
		if (getValue() == null || getValue().equals(""))
		{

			messagePresenter.reset();

			return true;
		}

		return doValidate();
	}
	
	private boolean doValidate()
	{
		isInputError = false;
		// 依次执行配置的校验器，记录第一个失败的校验器
		Validator failureValidator = null;

		if (requiredValidator != null && requiredValidator.size() > 0)
		{
			// Stops at the first failing validator, so the order in the configuration decides
			// which message is shown.
			for (Validator validator : requiredValidator)
			{
				if (validator.validate(getValue()))
				{
					continue;
				}
				else
				{
					failureValidator = validator;
					break;
				}
			}
		}

		if (failureValidator != null)
		{
			isInputError = true;
			messagePresenter.showError(failureValidator);
			return false;
		}

		// The pattern is checked only after all validators pass. Its failure shows the presenter's
		// default error.
		if (pattern != null && !pattern.trim().equals(""))
		{
			if (!RegexValidator.isMatchRegExp(pattern, getValue()))
			{
				isInputError = true;

				messagePresenter.showError("");

				return false;
			}
		}

		messagePresenter.reset();

		return true;
	}

	public String getValidator()
	{
		return validatorConfig;
	}

	public void setValidator(String validator)
	{
		this.validatorConfig = validator;

		// Before attachment only the string is stored; onLoad parses it.
		if (this.isAttached())
		{
			parseValidator();
		}
	}


	@Override
	protected void onLoad()
	{
		// Reparsed on every load, so a configuration set before attachment takes effect here.
		parseValidator();
		if (!blurBound)
		{
			blurBound = true;
			bindBlurHandler();
		}
		bindFocusHandler();
	}

	private void parseValidator()
	{
		initRequiredValidator();
		if (validatorConfig == null || validatorConfig.trim().equals(""))
		{
			return;
		}

		Map<Validator, String> messageMap = new HashMap<Validator, String>();
		// Stays true only when no entry names its own key. Then the key from setErrorMessageKey,
		// if set, overrides every default. For example, "required,email" with error key "k" maps
		// both validators to "k", while "required:a,email" keeps "a" and email's default key.
		boolean useErrorMessageKey = true;

		String[] configValidatorNames = validatorConfig.split(",");

		for (String validatorConfigName : configValidatorNames)
		{
			if (validatorConfigName == null
					|| validatorConfigName.trim().equals(""))
			{
				continue;
			}

			String[] validatorAndMessageKey = validatorConfigName.split(":");
			Validator configValidator = ValidatorRepository
					.getValidator(validatorAndMessageKey[0]);

			// Names the repository does not know are skipped without an error.
			if (configValidator != null)
			{
				requiredValidator.add(configValidator);

				// Only a name followed by exactly one key splits into two parts; any other count
				// uses the validator's default key.
				if (validatorAndMessageKey.length != 2)
				{
					messageMap.put(configValidator,
							configValidator.defaultErrorMessageKey());
				}
				else
				{
					messageMap.put(configValidator, validatorAndMessageKey[1]);
					useErrorMessageKey = false;
				}
			}
		}

		if (useErrorMessageKey
				&& messagePresenter.getErrorMessageKey() != null
				&& !messagePresenter.getErrorMessageKey().trim().equals(""))
		{
			for (Map.Entry<Validator, String> entry : messageMap.entrySet())
			{
				entry.setValue(messagePresenter.getErrorMessageKey());
			}
		}

		messagePresenter.setValidatorAndMessageKeyMap(messageMap);
	}

	private void initRequiredValidator()
	{
		if (requiredValidator == null)
		{
			requiredValidator = new LinkedHashSet<Validator>();
		}
		else
		{
			// Cleared rather than added to, so reparsing replaces the earlier configuration
			// instead of piling up validators.
			requiredValidator.clear();
		}
	}

	private void bindFocusHandler()
	{
		// The tip key is read at load; setting it later binds no focus handler until the next
		// attach. Once bound, the handler is not bound again.
		if (focusBound || messagePresenter.getTipMessageKey() == null
				|| messagePresenter.getTipMessageKey().trim().equals(""))
		{
			return;
		}

		focusBound = true;
		addFocusHandler(new FocusHandler()
		{
			public void onFocus(FocusEvent event)
			{
				// While an error is shown, focus leaves it in place. Otherwise empty input shows
				// the tip and filled input clears the message.
				if (!isInputError)
				{
					if (ValidationPasswordTextBox.this.getValue().trim()
							.isEmpty())
					{
						showTips(null);
					}
					else
					{
						messagePresenter.reset();
					}
				}
			}
		});
	}

	private void bindBlurHandler()
	{
		// Bound through super so it runs on the DOM blur; the overridden addBlurHandler sends
		// caller handlers to the validation bus instead.
		super.addBlurHandler(new BlurHandler()
		{
			@Override
			public void onBlur(BlurEvent event)
			{
				PasswordTextBox textBox = (PasswordTextBox) event.getSource();

				if (textBox.getValue().trim().isEmpty())
				{
					// With keepError set, blurring an empty box leaves the existing error visible.
					if(keepError&&isInputError)
					{
						return;
					}
					isInputError = false;
					messagePresenter.reset();
				}
				else
				{
					if (validate())
					{
						validationEventBus.fireEvent(event);
					}
				}
			}

		});
	}

	public boolean isInputError()
	{
		return isInputError;
	}

	public void setInputError(boolean isInoutError)
	{
		this.isInputError = isInoutError;
	}

	@Override
	protected void onAttach()
	{
		super.onAttach();

		recover();
	}

	private void recover()
	{
		if(!doReset)
		{
			return;
		}
		
		isInputError = false;

		messagePresenter.reset();

		// Emptying the value on each attach means a reattached box loses its text while doReset is
		// true.
		this.setValue("");
	}

	public void showError(String message)
	{
		isInputError = true;

		messagePresenter.showError(message);
	}

	public void showTips(String message)
	{
		isInputError = false;

		messagePresenter.showTips(message);
	}
	
	@Override
	public void onFocus(boolean focused)
	{
		setFocus(focused);
	}
}
