/*
 * Presents five RadioDiv options from a UiBinder template and makes them act as one radio group
 * that maps the checked option to a CreativeType. Each click reaches onClick, which unchecks any
 * other checked option. If any was unchecked, onClick fires a CreativeTypeChangeEvent carrying
 * getSelectedValue. reset checks the single-media option when showMediaOnly is set and the PC
 * option otherwise. setShowMediaOnly also hides the text options panel but does not reset by
 * itself.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.creative.event.CreativeTypeChangeEvent;
import com.evsaro.tg.widget.client.business.creative.event.CreativeTypeChangeEventHandler;
import com.evsaro.tg.widget.client.business.creative.event.HasCreativeTypeChangeEventHandlers;
import com.evsaro.tg.widget.client.business.creative.type.CreativeType;
import com.evsaro.tg.widget.client.ui.RadioDiv;

import java.util.ArrayList;
import java.util.List;

public class CreativeTypeSelectWidget extends Composite implements ClickHandler, HasCreativeTypeChangeEventHandlers {

	@UiTemplate("ui/CreativeTypeSelectWidget.ui.xml")
	interface CreativeTypeSelectWidgetUiBinder extends UiBinder<Widget, CreativeTypeSelectWidget> {
	}

	private static CreativeTypeSelectWidgetUiBinder uiBinder = GWT.create(CreativeTypeSelectWidgetUiBinder.class);
	
	@UiField
	RadioDiv pcCreativeType;

	@UiField
	RadioDiv wapCreativeType;
	
	@UiField
	RadioDiv textLinkCreativeType;
	
	@UiField
	RadioDiv singleMediaCreativeType;
	
	@UiField
	RadioDiv multiMediaCreativeType;
	
	@UiField
	HTMLPanel textSelectionPanel;
	
	@UiField
	Anchor mediaProduction;
	
	/**
	 * 只展示素材创意
	 */
	private boolean showMediaOnly = false;

	private static final String RADIO_STYLE = "radio-blk";
	public CreativeTypeSelectWidget() {
		// Must run first so the @UiField options are injected before they are added to the list.
		initWidget(uiBinder.createAndBindUi(this));
		
		radioDivList.add(pcCreativeType);
		radioDivList.add(wapCreativeType);
		radioDivList.add(textLinkCreativeType);
		radioDivList.add(singleMediaCreativeType);
		radioDivList.add(multiMediaCreativeType);
		for (RadioDiv radio : radioDivList) {
			radio.setStyleName(RADIO_STYLE);
			radio.addClickHandler(this);
		}
		// Starts with exactly one option checked.
		reset();
		
	}
	public void setTextCreativeVisible(boolean visible) {
		textSelectionPanel.setVisible(visible);
	}
	
	public void setShowMediaOnly(boolean showMediaOnly) {
		this.showMediaOnly = showMediaOnly;
		textSelectionPanel.setVisible(!showMediaOnly);
	}
	
	public void reset() {
		for (RadioDiv div: radioDivList)
			div.setValue(false);
		if (showMediaOnly) {
			singleMediaCreativeType.setValue(true);
		} else 
			pcCreativeType.setValue(true);
	}
	
	/**
	 * Initialized before the constructor body runs, so the list exists when the options are added.
	 */
	private List<RadioDiv> radioDivList = new ArrayList<RadioDiv>();
	public Anchor getMediaProduction() {
		return mediaProduction;
	}
	
	/**
	 * Checks WAP, single media, multi media and text link in that order, skipping disabled
	 * options; anything else, including a checked PC option, yields PLAIN_TEXT.
	 */
	public CreativeType getSelectedValue() {
		if (wapCreativeType.getValue() && wapCreativeType.isEnabled())
			return CreativeType.WAP;
		else if (singleMediaCreativeType.getValue() && singleMediaCreativeType.isEnabled())
			return CreativeType.IMAGE;
		else if (multiMediaCreativeType.getValue() && multiMediaCreativeType.isEnabled())
			return CreativeType.MULTI_IMAGE;
		else if (textLinkCreativeType.getValue() && textLinkCreativeType.isEnabled())
			return CreativeType.TEXT_LINK;
		else 
			return CreativeType.PLAIN_TEXT;
	}
	
	/**
	 * Adds extra handlers to every option; they run alongside this widget's own onClick.
	 */
	public void addClickHander(ClickHandler handler) {
		for (RadioDiv radio : radioDivList) {
			radio.addClickHandler(handler);
		}
	}
	
	@Override
	public void onClick(ClickEvent event) {
		boolean changed = false;
		for (RadioDiv radio : radioDivList) {
			// The clicked option is left as it is, and any other checked one is unchecked.
			// Clicking the already-checked option changes nothing.
			if (radio != event.getSource() && radio.getValue()) {
				changed = true;
				radio.setValue(false);
			}
		}
		// Fires only when another option was checked before the click.
		if (changed) {
			// 广告类型发生变化
			fireEvent(new CreativeTypeChangeEvent(getSelectedValue()));
		}
	}
	@Override
	public HandlerRegistration addCreativeTypeChangeEventHandler(CreativeTypeChangeEventHandler handler) {
		return this.addHandler(handler, CreativeTypeChangeEvent.getType());
	}
}
