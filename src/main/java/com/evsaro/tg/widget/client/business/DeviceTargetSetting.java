/*
 * Edits the devices to target as a bit mask: 1 for PC, 2 for ordinary wireless and 4 for smart
 * devices, with 7 shown as the all-devices choice. setDeviceTarget spreads a mask over the radio
 * group and checkboxes, and getDeviceType folds them back into a mask, returning -1 when nothing
 * is ticked, which validate reports as an error. Click handling keeps the mobile parent checkbox
 * consistent with its two children. The wirelessEnabled flag is read when setDeviceTarget or reset
 * runs; when it is false, reset forces custom selection and disables the mobile and all-devices
 * choices.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.ui.CheckDiv;
import com.evsaro.tg.widget.client.ui.RadioDiv;
import com.evsaro.tg.widget.client.ui.RadioDivGroup;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

public class DeviceTargetSetting extends Composite implements Reset,HasValidator {

	@UiTemplate("ui/DeviceTargetSetting.ui.xml")
	interface Binder extends UiBinder<Widget, DeviceTargetSetting> { }
	private static Binder binder = GWT.create(Binder.class);

	@UiField
	RadioDivGroup deviceTypeDivGroup;
	@UiField
	RadioDiv allDeviceType;
	@UiField
	FlowPanel deviceSelectedPanel;
	@UiField
	CheckDiv pcDevice;
	@UiField
	CheckDiv mobileDevice;
	@UiField
	CheckDiv nomalMobileDevice;
	@UiField
	CheckDiv smartMobileDevice;
	@UiField
	FlowPanel nomalMobileDeviceTips;
	@UiField
	FlowPanel smartMobileDeviceTips;
	
	/**
	 * Compared with the radio group's selected value to tell the all-devices choice from the
	 * custom one.
	 */
	private static final String ALL_DEVICE_TYPE = "allDeviceType";
	
	private static final String USER_DEFINE_DEVICE_TYPE = "userDefinedDeviceType";
	
	private static final int PC_TARGET_VALUE = 1;
	
	private static final int WIRELESS_TARGET_VALUE =  2;
	
	private static final int SMART_TARGET_VALUE = 4;
	
	
	
	/**
	 * Read only when setDeviceTarget or reset runs, so changing it has no effect on the controls
	 * until one of them is called again.
	 */
	private boolean wirelessEnabled = true;
	
	public void setWirelessEnabled(boolean enabled){
		this.wirelessEnabled = enabled;
	}
	
	public DeviceTargetSetting() {	
		initWidget(binder.createAndBindUi(this));
		initalMobileTips();
	}
	
	/**
	 * Both tips start hidden, and nothing in this class makes them visible.
	 */
	private void initalMobileTips(){
		nomalMobileDeviceTips.setVisible(false);
		smartMobileDeviceTips.setVisible(false);
		nomalMobileDeviceTips.getElement().setInnerHTML("您勾选此项后，需要创建WAP文字创意后才会在此设备上投放");
		smartMobileDeviceTips.getElement().setInnerHTML("您勾选此项后，PC文字广告和WAP文字广告可以在此设备上投放");
	}
	
	/**
	 * A radio click shows the custom panel for any choice but all-devices. A mobile click copies
	 * its state to both children; a child click ticks mobile when either child is ticked, so
	 * unticking smart while ordinary stays ticked keeps mobile ticked.
	 */
	@UiHandler({"deviceTypeDivGroup","mobileDevice","nomalMobileDevice","smartMobileDevice"})
	void onElementClick(ClickEvent event){
		if(event.getSource() == deviceTypeDivGroup){
			deviceSelectedPanel.setVisible(!ALL_DEVICE_TYPE.equals(deviceTypeDivGroup.getSelectedValue()));
		}else if(event.getSource() == mobileDevice){
			nomalMobileDevice.setValue(mobileDevice.getValue());
			smartMobileDevice.setValue(mobileDevice.getValue());
		}else {
			mobileDevice.setValue(nomalMobileDevice.getValue() || smartMobileDevice.getValue());
		}
	}
	
	/**
	 * With wireless disabled, only the PC box is set from bit 1, and the radio group and mobile
	 * boxes keep their state. Otherwise exactly 7 selects all devices; any other mask such as 5
	 * selects custom with PC and smart ticked, ordinary unticked, and mobile ticked because smart
	 * is.
	 */
	public void setDeviceTarget(int deviceType){
		if(! wirelessEnabled){
			deviceSelectedPanel.setVisible(true);
			pcDevice.setValue((PC_TARGET_VALUE & deviceType) == PC_TARGET_VALUE);
			return;
		}if(deviceType == (PC_TARGET_VALUE | WIRELESS_TARGET_VALUE | SMART_TARGET_VALUE)){ //全选
			deviceTypeDivGroup.setSelectedValue(ALL_DEVICE_TYPE);
			deviceSelectedPanel.setVisible(false);
		}else {
			deviceTypeDivGroup.setSelectedValue(USER_DEFINE_DEVICE_TYPE);
			deviceSelectedPanel.setVisible(true);
			pcDevice.setValue((PC_TARGET_VALUE & deviceType) == PC_TARGET_VALUE);
			boolean nomalMobileDeviceChecked = (WIRELESS_TARGET_VALUE & deviceType) == WIRELESS_TARGET_VALUE;
			boolean smartMobileDeviceChecked = (SMART_TARGET_VALUE & deviceType) == SMART_TARGET_VALUE;
			nomalMobileDevice.setValue(nomalMobileDeviceChecked);
			smartMobileDevice.setValue(smartMobileDeviceChecked);
			mobileDevice.setValue(smartMobileDeviceChecked || nomalMobileDeviceChecked);
		}
	}
	
	/**
	 * All-devices returns 7 whatever the hidden boxes hold. Otherwise the ticked boxes are ORed,
	 * so PC and ordinary give 3, and custom with all three ticked also gives 7, which
	 * setDeviceTarget later shows as all devices. No box ticked gives -1 rather than 0.
	 */
	public int getDeviceType(){
		if(ALL_DEVICE_TYPE.equals(deviceTypeDivGroup.getSelectedValue())){
			return PC_TARGET_VALUE | WIRELESS_TARGET_VALUE | SMART_TARGET_VALUE;
		}
		int type = 0;
		if(pcDevice.getValue()){
			type = type | PC_TARGET_VALUE;
		}
		if(nomalMobileDevice.getValue()){
			type = type | WIRELESS_TARGET_VALUE;
		}
		if(smartMobileDevice.getValue()){
			type = type | SMART_TARGET_VALUE;
		}
		return type != 0 ? type:-1;
	}

	/**
	 * PC is always ticked, and the two wireless children follow the wireless flag.
	 */
	@Override
	public void reset() {
		if(isReset()){
			pcDevice.setValue(true);
			nomalMobileDevice.setValue(wirelessEnabled);
			smartMobileDevice.setValue(wirelessEnabled);
			if(wirelessEnabled){
				deviceTypeDivGroup.setSelectedValue(ALL_DEVICE_TYPE);
				allDeviceType.setEnabled(true);
				deviceSelectedPanel.setVisible(false);
				mobileDevice.setValue(true);
				mobileDevice.setEnabled(true);				
			}else{
				deviceTypeDivGroup.setSelectedValue(USER_DEFINE_DEVICE_TYPE);
				allDeviceType.setEnabled(false);
				deviceSelectedPanel.setVisible(true);
				mobileDevice.setValue(false);
				mobileDevice.setEnabled(false);
			}
		}
	}

	/**
	 * When false, reset leaves every control as it is.
	 */
	private boolean isReset =true;
	
	@Override
	public void setReset(boolean isResetElement) {
		this.isReset=isResetElement;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}

	/**
	 * The error is sent under the key deviceTypeIsNotNull through the shared handler manager.
	 */
	@Override
	public boolean validate() {
		if(getDeviceType()!=-1){
			return true;
		}else{
			ShowValidateMessageEvent event = new ShowValidateMessageEvent("deviceTypeIsNotNull",ShowValidateMessageEvent.ValidateMessageType.Error,this);
			ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
			return false;
		}
	}

}
