/*
 * Edits a delivery mode, picked in a radio group, together with an optional maximum display count
 * whose number box is enabled only while its checkbox is ticked. The mode travels as the enum's
 * value string through the radio group, and the count travels as an Integer where null means the
 * checkbox is off. validate checks only the number box and, on failure, fires a background-style
 * message through the shared handler manager. reset restores regular mode with the count off, but
 * only while the reset flag is true, and recover runs reset before passing its value to the number
 * box.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.Recover;
import com.evsaro.tg.widget.client.ui.CheckDiv;
import com.evsaro.tg.widget.client.ui.RadioDivGroup;
import com.evsaro.tg.widget.client.validate.HasFocusWidget;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.ValidationNumberBox;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

public class DeliveryModeSetting extends Composite implements HasValidator,Recover,HasFocusWidget,HasValue {

	/**
	 * Each constant pairs the string written to and read from the radio group with a display text.
	 */
	public enum DeliveryModeSelection {
		STANDARD_MODE("Standard", "标准"), REGULAR_MODE("Regular", "均匀");

		private final String value;
		private final String text;

		DeliveryModeSelection(String value, String text) {
			this.value = value;
			this.text = text;
		}

		public String getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		/**
		 * Any value other than Standard's, including null or an unknown string, maps to
		 * REGULAR_MODE, so fromValue("Standard") gives STANDARD_MODE and fromValue(null) gives
		 * REGULAR_MODE.
		 */
		public static DeliveryModeSelection fromValue(String value) {
			return STANDARD_MODE.getValue().equals(value) ? STANDARD_MODE : REGULAR_MODE;
		}
	}

	@UiTemplate("ui/DeliveryModeSetting.ui.xml")
	interface Binder extends UiBinder<Widget, DeliveryModeSetting> { }
	private static Binder binder = GWT.create(Binder.class);
	
	@UiField
	RadioDivGroup deliveryModeRadioDivGroup;
	@UiField
	HTMLPanel	maxDisplayCountBlock;
	@UiField
	CheckDiv useMaxDisplayCount;
	@UiField
	ValidationNumberBox maxDisplayCountTextBox;
	
	public DeliveryModeSetting() {		
		initWidget(binder.createAndBindUi(this));
	}
	
	/**
	 * Keeps the number box's enabled state in step with the checkbox, and unticking also calls
	 * reset on the box.
	 */
	@UiHandler("useMaxDisplayCount")
	void onElementClick(ClickEvent event) {
		maxDisplayCountTextBox.setEnabled(useMaxDisplayCount.getValue());
		if(!useMaxDisplayCount.getValue()) {
			maxDisplayCountTextBox.reset();
		}
	}
	
	public void setDeliveryMode(DeliveryModeSelection deliveryMode) {
		deliveryModeRadioDivGroup.setSelectedValue(deliveryMode.getValue());
	}
	
	public DeliveryModeSelection getDeliveryMode() {
		return DeliveryModeSelection.fromValue(deliveryModeRadioDivGroup.getSelectedValue());
	}
	
	/**
	 * A null count unticks the checkbox and disables the box without touching its text; any other
	 * count ticks, enables and writes it, so 20 becomes "20".
	 */
	public void setMaxDisplayCount(Integer count) {
		if(count == null) {
			useMaxDisplayCount.setValue(false);
			maxDisplayCountTextBox.setEnabled(false);
		} else {
			useMaxDisplayCount.setValue(true);
			maxDisplayCountTextBox.setEnabled(true);
			maxDisplayCountTextBox.setValue(count.toString());
		}
	}
	
	/**
	 * Returns null when the checkbox is off or when reading the integer throws, so an entry the
	 * box cannot turn into an Integer also reads as null.
	 */
	public Integer getMaxDisplayCount() {
		if(useMaxDisplayCount.getValue()){
			try{
				return maxDisplayCountTextBox.getIntegerNumber();
			}catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Only the number box takes part in validation, since getDeliveryMode maps every radio value
	 * to a mode.
	 */
	@Override
	public boolean validate() {
		boolean valid=maxDisplayCountTextBox.validate();
		if(!valid){
			ShowValidateMessageEvent event = new ShowValidateMessageEvent(null,ShowValidateMessageEvent.ValidateMessageType.ShowBackground,this);
			ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
		}
		return valid;
	}

	/**
	 * When false, reset leaves every control as it is, and recover then only passes its value to
	 * the number box.
	 */
	private boolean isReset=true;
	
	@Override
	public void setReset(boolean isResetElement) {
		this.isReset=isResetElement;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}

	@Override
	public void reset() {
		if(isReset()){
			// The default is regular mode, not standard.
			deliveryModeRadioDivGroup.setSelectedValue(DeliveryModeSelection.REGULAR_MODE.getValue());
			useMaxDisplayCount.setValue(false);
			maxDisplayCountTextBox.reset();
			maxDisplayCountTextBox.setEnabled(false);
		}		
	}

	@Override
	public void onFocus(boolean isFocus) {
		maxDisplayCountTextBox.setFocus(isFocus);
	}

	/**
	 * Exposes only the delivery mode; the maximum count is not part of this value.
	 */
	@Override
	public Object getValue() {
		return this.getDeliveryMode();
	}
	
	public void setMaxDisplayCountBlockVisible(boolean visible){
		this.maxDisplayCountBlock.setVisible(visible);
	}

	@Override
	public void recover(String vlaue) {
		// Reset runs first so that its reset of the number box cannot undo the recovered value.
		this.reset();
		this.maxDisplayCountTextBox.recover(vlaue);
	}
}
