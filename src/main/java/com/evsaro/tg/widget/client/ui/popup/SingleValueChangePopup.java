/*
 * Auto-hiding popup for editing one value, with a validating text or number box, save and cancel
 * buttons, and an error area. The constructor picks the input box and binds it into the UiBinder
 * template. The box's validation messages then drive setError and clearError. Save builds a
 * SingleValueChangeEvent from the box text, adding the selected domain suffix in email mode, and
 * passes it to the registered handler; cancel hides the popup. setForEmail turns email mode on by
 * filling the domain list, which isForEmail and setValue both check.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationPopupVo;
import com.evsaro.tg.widget.client.validate.ValidationNumberBox;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.evsaro.tg.widget.client.validate.ValidationTriggerButton;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;

public class SingleValueChangePopup extends PopupPanel{
	private static Binder binder = GWT.create(Binder.class);
	
	/**
	 * Provided to the binder, so it must be assigned before createAndBindUi runs; the constructor
	 * chooses ValidationNumberBox or ValidationTextBox.
	 */
	@UiField(provided=true)
	ValidationTextBox valueContainer;
	
	@UiField
	ValidationTriggerButton saveBtn;
	
	@UiField
	Button cancelBtn;
	
	@UiField
	FlowPanel error;
	
	@UiField
	Span emailDomainContainer;
	
	/**
	 * Domain suffix list. It stays empty until setForEmail runs, and its item count is the only
	 * thing isForEmail tests.
	 */
	private final ListBox emailDomain = new ListBox();
	
	/**
	 * Only one handler is kept, and setting another replaces it; with none set, save does nothing.
	 */
	private SingleValueChangeHandler valueChangeHandler;
	
	private final HTMLPanel errorHTML = new HTMLPanel("");
	
	@UiTemplate("ui/SingleValueChangeView.ui.xml")
	interface Binder extends UiBinder<Widget, SingleValueChangePopup>{
	}
	
	public SingleValueChangePopup(){
		this(false);
	}
	
	public SingleValueChangePopup(boolean numberOnly) {
		// true enables auto-hide, so a click outside the popup closes it.
		super(true);
		
		if(numberOnly){
			valueContainer = new ValidationNumberBox();
		}
		else{
			valueContainer = new ValidationTextBox();
		}
		
		// Must come after valueContainer is assigned, because a provided field has to exist before
		// binding; error, saveBtn and cancelBtn are non-null only after this call.
		add(binder.createAndBindUi(this));
		setAnimationEnabled(false);
		
		errorHTML.setStyleName("fdiv_s_error");
		error.add(errorHTML);
		
		// A Reset message hides the error; any other message type shows the event's message key
		// through setError.
		valueContainer.addMessageHandler(new ShowValidateMessageHandler(){
			public void showMessage(ShowValidateMessageEvent event) {
				if(event.getMessageType() == ShowValidateMessageEvent.ValidateMessageType.Reset){
					clearError();
				}
				else{
					setError(event.getMessage());
				}
			}
		});
		
		saveBtn.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				if(valueChangeHandler != null){
					SingleValueChangeEvent valueChangeEvent = new SingleValueChangeEvent();
					
					if(isForEmail()){
						valueChangeEvent.setValue(valueContainer.getText() + emailDomain.getValue(emailDomain.getSelectedIndex()));
					}
					else{
						valueChangeEvent.setValue(valueContainer.getText());
					}
					
					valueChangeHandler.onValueChange(valueChangeEvent);
				}
			}
		});
		
		cancelBtn.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				hide();
			}
		});
	}
	
	/**
	 * Switches to email mode by setting email validator and message keys, adding three fixed
	 * domain suffixes and limiting the local part to 18 characters. Each call appends the suffixes
	 * again.
	 */
	public void setForEmail(){
		valueContainer.setValidator("required:emailTips,emailPre:emailError");
		valueContainer.setTipMessageKey("emailTips");
		valueContainer.setErrorMessageKey("emailError");
		
		emailDomainContainer.add(emailDomain);
		emailDomain.addItem("@qq.com");
		emailDomain.addItem("@vip.qq.com");
		emailDomain.addItem("@foxmail.com");
		
		valueContainer.setMaxLength(18);
	}
	
	/**
	 * For a number box, applies the validator and keys plus the numeric settings, using the error
	 * key for out-of-range messages. Scale and bounds are copied only when non-null, while both
	 * flags are always copied. Other boxes get just the validator and keys, and a null vo changes
	 * nothing.
	 */
	public void setValidationPopupVo(ValidationPopupVo vo){
		if (vo != null) {
			if (valueContainer instanceof ValidationNumberBox) {
				ValidationNumberBox numberBox = (ValidationNumberBox) valueContainer;
				numberBox.setValidator(vo.getValidator());
				numberBox.setTipMessageKey(vo.getTipsKey());
				numberBox.setErrorMessageKey(vo.getErrorKey());
								
				if (vo.getNumberVo() != null) {
					numberBox.setAllowNegative(vo.getNumberVo().isAllowNegative());
					if (vo.getNumberVo().getScale() != null) {
						numberBox.setScale(vo.getNumberVo().getScale());
					}
					if (vo.getNumberVo().getMaxValue() != null) {
						numberBox.setMaxValue(vo.getNumberVo().getMaxValue());
					}
					if (vo.getNumberVo().getMinValue() != null) {
						numberBox.setMinValue(vo.getNumberVo().getMinValue());
					}
					numberBox.setAllowPoint(vo.getNumberVo().isAllowPoint());
					numberBox.setValueScopeMsg(vo.getErrorKey());
				}
			}
			else{
				valueContainer.setValidator(vo.getValidator());
				valueContainer.setTipMessageKey(vo.getTipsKey());
				valueContainer.setErrorMessageKey(vo.getErrorKey());
			}
		}
	}
	
	public void setValidator(String validator){
		valueContainer.setValidator(validator);
	}
	
	public void show(int left, int top){
		setPopupPosition(left, top);
		show();
	}
	
	public ValidationTextBox getValueContainer() {
		return valueContainer;
	}

	public ListBox getEmailDomain() {
		return emailDomain;
	}

	/**
	 * Looks errorId up in ValidationMessages and falls back to the raw id when the result is null
	 * or blank, so an unknown key is shown as written. It also marks the input as in error.
	 */
	public void setError(String errorId){
		String error = ValidationMessages.getMessage(errorId);
		if(error == null || "".equals(error.trim()))
			error = errorId;
		errorHTML.setVisible(true);
		errorHTML.getElement().setInnerHTML(error);
		valueContainer.setInputError(true);
	}
	
	/**
	 * Same display as setError but shows the text as given, without any message lookup.
	 */
	public void setErrorMsg(String error){
		errorHTML.setVisible(true);
		errorHTML.getElement().setInnerHTML(error);
		valueContainer.setInputError(true);
	}
	
	/**
	 * Counterpart of setError and setErrorMsg; it calls the box's reset() rather than
	 * setInputError(false).
	 */
	public void clearError(){
		errorHTML.setVisible(false);
		valueContainer.reset();
	}
	
	public void setValue(String value){
		if(!isForEmail()){
			valueContainer.setText(value);
		}
		else{ // email
			if(value != null){
				int index = value.indexOf("@");
				
				if(index > 0){
					String domain = value.substring(index);
					value = value.substring(0, index);
					
					for(int i=0;i<emailDomain.getItemCount();i++){
						if(emailDomain.getItemText(i).equals(domain)){
							emailDomain.setSelectedIndex(i);
							break;
						}
					}
				}
			}
			
			valueContainer.setValue(value);
		}
	}

	public void setValueChangeHandler(SingleValueChangeHandler valueChangeHandler) {
		this.valueChangeHandler = valueChangeHandler;
	}
	
	public void setFocus(boolean focus){
		valueContainer.setFocus(focus);
	}

	/**
	 * True once setForEmail has added suffixes to the list.
	 */
	public boolean isForEmail() {
		return emailDomain.getItemCount() > 0;
	}

	public Button getCancelBtn() {
		return cancelBtn;
	}
}
