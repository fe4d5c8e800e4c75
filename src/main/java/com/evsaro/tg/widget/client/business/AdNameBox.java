/*
 * Wraps a templated validating text box for an ad name together with a progress bar tied to that
 * box. validate and showErrorAndFocuse raise a background-highlight event on the shared validation
 * handler manager. showAdNameCheckResult writes an error or success message into the page element
 * with id nameDiv. reset and recover reach the text box only while the isReset flag is true.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.Recover;
import com.evsaro.tg.widget.client.ui.ProgressBar;
import com.evsaro.tg.widget.client.validate.HasFocusWidget;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.MessagePresenter;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;

/**
 * 广告名称编辑框组件
 */
public class AdNameBox extends Composite implements HasValidator, Recover,HasFocusWidget {

	/**
	 * UiBinder 模板绑定接口
	 */
	@UiTemplate("ui/AdNameBox.ui.xml")
	interface Binder extends UiBinder<Widget, AdNameBox> {
	}

	/**
	 * GWT的粘合剂
	 */
	private static Binder binder = GWT.create(Binder.class);

	@UiField ValidationTextBox nameBox;
	@UiField ProgressBar progressBar;
	
	public AdNameBox() {
		initWidget(binder.createAndBindUi(this));
		// Must run after createAndBindUi, which fills the @UiField fields; before that call,
		// progressBar and nameBox are null.
		progressBar.setHandler(nameBox);
	}
	
	public void setForCampaign(boolean forCampaign){
		
		// Replaces the box's validation rules and tip with the campaign-name message keys.
		nameBox.setValidator("required:campaignNameRequiredError,campaignNameLength:campaignNameLengthError");
		nameBox.setTipMessageKey("campaignNameTips");
	}
	
	public String getName() {
		return nameBox.getText();
	}

	public void setName(String name) {
		nameBox.setText(name);
	}

	@Override
	public boolean validate() {
		boolean valid = nameBox.validate();
		if(!valid){
			// Sends no message key, only the ShowBackground type with this widget as source.
			ShowValidateMessageEvent event = new ShowValidateMessageEvent(null, ShowValidateMessageEvent.ValidateMessageType.ShowBackground,this);
			ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
		}
		return valid;
	}

	
	public void addBlurHandler(BlurHandler handler) {
		nameBox.addBlurHandler(handler);
	}

	private boolean isReset=true;

	@Override
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}
	
	@Override
	public void reset() {
		if(isReset){
			nameBox.reset();
		}
	}
	private Element getErrorDiv(){
		return DOM.getElementById("nameDiv");
	}
	
	/**
	 * Does nothing when no nameDiv element is on the page, and msg is a key resolved through
	 * ValidationMessages. A taken name or another error shows an error message; if showBackground
	 * is set, it also focuses the box and raises the highlight event. Otherwise the box is reset,
	 * subject to isReset, and a success message is shown.
	 */
	public void showAdNameCheckResult(boolean isExist,boolean otherError,boolean showBackground,String msg){
		Element emelentDIV = getErrorDiv();
		if(null!=emelentDIV){
			if(isExist){
				MessagePresenter.buildError(emelentDIV, ValidationMessages.getMessage(msg));
				if(showBackground){
					showErrorAndFocuse(true);
				}
			}else{
				if(otherError){
					MessagePresenter.buildError(emelentDIV, ValidationMessages.getMessage(msg));
					if(showBackground){
						showErrorAndFocuse(true);
					}
				}else{
					this.reset();
					MessagePresenter.buildCorrect(emelentDIV, ValidationMessages.getMessage(msg));
				}
			}
		}
	}
	@Override
	public void onFocus(boolean focused) {
		nameBox.setFocus(focused);
	}
	public void showErrorAndFocuse(boolean focused) {
		this.onFocus(focused);
		ShowValidateMessageEvent event = new ShowValidateMessageEvent(null, ShowValidateMessageEvent.ValidateMessageType.ShowBackground,this);
		ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
	}
	
	/**
	 * Restores the box from the given value only while isReset is true, the same guard that reset
	 * uses.
	 */
	@Override
	public void recover(String vlaue){
		if(isReset){
			nameBox.recover(vlaue);
		}
	}
}
