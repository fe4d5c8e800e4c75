/*
 * Wraps a list box so that every blur and every change runs validate(), and shows or clears the
 * message through a shared MessagePresenter. Validation fails when nothing is selected or the
 * selected value is "0". Handlers that callers add with addBlurHandler or addChangeHandler go onto
 * a separate HandlerManager and fire only after validation passes, so they never see an invalid
 * selection. Attaching clears the error state and selects index 0 unless setReset(false) was
 * called.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.ListBox;
import com.evsaro.tg.widget.client.Reset;

/**
 * 下拉框校验
 */
public class ValidationListBox extends ListBox implements HasValidator,Reset,HasFocusWidget
{
	/**
	 * Option value that counts as nothing selected, so a selection whose value equals this string
	 * fails validation.
	 */
	private static final String NULL = "0";
	
	private MessagePresenter messagePresenter = new MessagePresenter(this);
	
	/**
	 * Holds the handlers registered through the overridden add methods. Replacing it with
	 * setValidationEventBus leaves behind any handlers added to the old manager.
	 */
	private HandlerManager validationEventBus = new HandlerManager(this);;
	
	/**
	 * 输入是否错误
	 */
	private boolean isInputError = false;
	
	private boolean doReset = true;
	
	@Override
	public void setReset(boolean doReset)
	{
		this.doReset = doReset;
	}

	private boolean keepError = false;
	/**
	 * 是否不使用验证器
	 */
	private boolean withOutValidator = false;
	
	private boolean showCorrectIco = false;

	public void setShowCorrectIco(boolean showCorrectIco)
	{
		this.showCorrectIco = showCorrectIco;
	}

	public void setKeepError(boolean keepError)
	{
		this.keepError = keepError;
	}
	
	public void removeValidator()
	{
		withOutValidator = true;
	}
	
	public ValidationListBox()
	{
		super();
		// Registered through super because the overridden addBlurHandler would put it on the
		// validation bus, which the DOM never fires.
		super.addBlurHandler(new BlurHandler()
		{
			public void onBlur(BlurEvent event)
			{
				if (validate())
				{
					if (showCorrectIco)
					{
						messagePresenter.buildCorrect();
					}
					
					// The original DOM event is passed on, so caller handlers get the real source
					// and native event.
					validationEventBus.fireEvent(event);
				}
			}

		});
		super.addChangeHandler(new ChangeHandler()
		{

			@Override
			public void onChange(ChangeEvent event)
			{
				if (validate())
				{
					if (showCorrectIco)
					{
						messagePresenter.buildCorrect();
					}
					
					validationEventBus.fireEvent(event);
				}

			}

		});
	}

	@Override
	public HandlerRegistration addBlurHandler(BlurHandler handler)
	{
		return validationEventBus.addHandler(BlurEvent.getType(), handler);
	}
	
	@Override
	public HandlerRegistration addChangeHandler(ChangeHandler handler)
	{
		return validationEventBus.addHandler(ChangeEvent.getType(), handler);
	}

	public boolean validate()
	{
		// After removeValidator() every call passes and clears any message shown.
		if(withOutValidator)
		{
			messagePresenter.reset();
			
			return true;
		}
		
		boolean valid = false;

		isInputError = false;

		// A null value means no option is selected, for example in an empty list.
		String value = this.getSelectedValue();

		valid = value != null && !NULL.equals(value);

		if (!valid)
		{
			isInputError = true;

			messagePresenter.showError("");
		}
		else
		{
			messagePresenter.reset();
		}
		return valid;
	}

	
	public void setErrorMessageKey(String errorMessageKey)
	{
		messagePresenter.setErrorMessageKey(errorMessageKey);
	}

	public void setMessageDivId(String messageDivId)
	{
		messagePresenter.setMessageDivId(messageDivId);
	}

	public HandlerManager getValidationEventBus()
	{
		return validationEventBus;
	}

	public void setValidationEventBus(HandlerManager validationEventBus)
	{
		this.validationEventBus = validationEventBus;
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
	protected void onAttach()
	{
		super.onAttach();

		// Runs on each attach, so a box that is detached and reattached returns to index 0 while
		// doReset is true.
		reset();
	}

	public void reset()
	{
		if(isReset())
		{
			isInputError = false;
			
			messagePresenter.reset();
			
			this.setSelectedIndex(0);
		}

	}
	
	@Override
	public boolean isReset()
	{
		return doReset;
	}

	@Override
	public void onFocus(boolean focused)
	{
		setFocus(focused);
	}
}
