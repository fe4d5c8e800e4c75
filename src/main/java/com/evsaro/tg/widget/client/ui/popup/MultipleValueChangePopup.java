/*
 * Builds an auto-hiding popup of labelled number or text boxes, one per ValidationPopupVo, and
 * reports the typed values when save is clicked. Each box is registered with the shared validation
 * panel and stored in a map keyed by the vo id. On save, a multiple-value handler, if set,
 * receives every id and text; otherwise a single-value handler receives one id and text. Callers
 * build the popup, set a handler and then call show(left, top).
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.popup.event.MultipleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.MultipleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationPopupVo;
import com.evsaro.tg.widget.client.validate.ValidationNumberBox;
import com.evsaro.tg.widget.client.validate.ValidationPanel;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.evsaro.tg.widget.client.validate.ValidationTriggerButton;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MultipleValueChangePopup extends Composite{
	/**
	 * Static, so one generated binder serves every instance.
	 */
	private static Binder binder = GWT.create(Binder.class);
	
	@UiField
	ValidationPanel validationPanel;
	@UiField
	FlowPanel rootPanel;
	@UiField
	ValidationTriggerButton saveButton;
	@UiField
	Button cancelButton;
	@UiField
	Anchor close;
	
	/**
	 * Prefix for per-entry error div ids; the entry index is appended, giving msgDiv0, msgDiv1 and
	 * so on.
	 */
	private static final String MSG_DIV = "msgDiv";
	/**
	 * Auto-hide PopupPanel that wraps this composite; show, cancel and close all act on it rather
	 * than on the composite.
	 */
	private final PopupPanel popup;
	private MultipleValueChangeHandler handler;
	private SingleValueChangeHandler singleHandler;
	/**
	 * Keyed by vo id: a repeated id replaces the earlier box in the map, though both boxes stay
	 * displayed and registered for validation.
	 */
	private Map<String , ValidationTextBox>widgets = new HashMap<String , ValidationTextBox>(); 
	/**
	 * UI binding must come first because the button and anchor wiring use the bound fields. A
	 * single entry is built with index 1, so its error div is msgDiv1, and it is appended after
	 * whatever the template already holds in rootPanel.
	 */
	public MultipleValueChangePopup(ValidationPopupVo vo){
		initWidget(binder.createAndBindUi(this));	
		initalButton();
		initalAcnhor();
		popup = new PopupPanel(true);
		popup.add(this);
		FlowPanel panel = generateValidationWidget(vo, 1);
		rootPanel.add(panel);
	}
	/**
	 * Entries are numbered from 0 here, unlike the single-entry constructor, which uses 1.
	 */
	public MultipleValueChangePopup(LinkedList<ValidationPopupVo> vos){
		initWidget(binder.createAndBindUi(this));		
		initalButton();
		initalAcnhor();
		popup = new PopupPanel(true);
		popup.add(this);
		generateValidationWidget(vos);
	}

	private void initalAcnhor() {
		this.close.addClickHandler(new ClickHandler (){

			@Override
			public void onClick(ClickEvent event) {
				popup.hide();
			}
		});
	}
	/**
	 * Inserting at position i keeps the entries in list order ahead of any existing children of
	 * rootPanel; three vos give msgDiv0, msgDiv1 and msgDiv2 at positions 0 to 2.
	 */
	private void generateValidationWidget(LinkedList<ValidationPopupVo> vos){
		for(int i=0;i<vos.size();i++){
			FlowPanel p= generateValidationWidget(vos.get(i),i);
			rootPanel.insert(p, i);
		}
	}
	/**
	 * The template's error div is renamed to MSG_DIV plus index and the box is pointed at that
	 * same id, so each box reports its messages into its own entry.
	 */
	private FlowPanel generateValidationWidget(ValidationPopupVo vo,int index){
		FlowPanel p = new FlowPanel();
		p.setStyleName("pop-input-blk");
		NumberOrTextValidationWidget widget = new NumberOrTextValidationWidget();
		widget.setTitle(vo.getTitle());
		// Only Number selects a number box; every other type falls through to a plain text box.
		if(vo.getType() == ValidationPopupVo.ValidationType.Number){
			ValidationNumberBox vtb = generateNumberBox(vo);
			widget.setErrorMsgDiv(MSG_DIV+index);
			vtb.setMessageDivId(MSG_DIV+index);
			vtb.setText(vo.getValue());
			widget.getRootPanel().add(vtb);
			vtb.setReset(false);
			this.validationPanel.appendValidatorWidget(vtb);
			widgets.put(vo.getId(), vtb);
		}else{
			ValidationTextBox vtb = generateTextBox(vo);
			widget.setErrorMsgDiv(MSG_DIV+index);
			vtb.setMessageDivId(MSG_DIV+index);
			vtb.setReset(false);
			widget.getRootPanel().add(vtb);
			this.validationPanel.appendValidatorWidget(vtb);       //add validationwidget
			widgets.put(vo.getId(), vtb);
			vtb.setText(vo.getValue());
		}
		
		p.add(widget);
		return p;
	}
	
	private ValidationNumberBox generateNumberBox(ValidationPopupVo vo){
		ValidationNumberBox vtb = new ValidationNumberBox();
		vtb.setValidator(vo.getValidator());
		vtb.setTipMessageKey(vo.getTipsKey());
		vtb.setErrorMessageKey(vo.getErrorKey());
		// Without a number vo the box keeps its own defaults. With one, the negative and
		// decimal-point flags are always applied, while scale, maximum and minimum are applied
		// only when non-null.
		if(vo.getNumberVo()!=null){
			vtb.setAllowNegative(vo.getNumberVo().isAllowNegative());
			if(vo.getNumberVo().getScale()!=null){
				vtb.setScale(vo.getNumberVo().getScale());
			}
			if(vo.getNumberVo().getMaxValue()!=null){
				vtb.setMaxValue(vo.getNumberVo().getMaxValue());
			}
			if(vo.getNumberVo().getMinValue()!=null){
				vtb.setMinValue(vo.getNumberVo().getMinValue());
			}
			vtb.setAllowPoint(vo.getNumberVo().isAllowPoint());
		}
		return vtb;
	}
	private ValidationTextBox generateTextBox(ValidationPopupVo vo){
		ValidationTextBox vtb = new ValidationTextBox();
		vtb.setValidator(vo.getValidator());
		vtb.setTipMessageKey(vo.getTipsKey());
		vtb.setErrorMessageKey(vo.getErrorKey());
		return vtb;
	}
	
	@UiTemplate("ui/MutlipleValueChangePopup.ui.xml")
	interface Binder extends UiBinder<Widget, MultipleValueChangePopup> {}


	/**
	 * The multiple-value handler takes precedence; when neither handler is set, save does nothing.
	 * Save does not hide the popup, while cancel does.
	 */
	public void initalButton(){
		saveButton.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				if (handler != null) {
					handler.onValueChange(makeMultiEvent());
				} else if (singleHandler != null) {
					singleHandler.onValueChange(makeSingleEvent());
				}
			}
		});
		
		cancelButton.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				popup.hide();
			}
		});
	}
	
	/**
	 * Takes whichever id the HashMap yields first, which is determinate only when there is exactly
	 * one entry; with no entries, the event is returned without an id or value.
	 */
	private SingleValueChangeEvent makeSingleEvent(){
		SingleValueChangeEvent event = new SingleValueChangeEvent();
		for(String id :this.widgets.keySet()){
			event.setId(id);
			event.setValue(this.widgets.get(id).getText());
			break;
		}
		return event;
	}
	
	/**
	 * Copies the current text of every box into a fresh map, so the event is not affected by later
	 * typing.
	 */
	private MultipleValueChangeEvent makeMultiEvent(){
		Map<String,String> value = new HashMap<String,String>();
		MultipleValueChangeEvent event = new  MultipleValueChangeEvent();
		for(String id :this.widgets.keySet()){
			value.put(id, this.widgets.get(id).getText());
		}
		event.setValue(value);
		return event;
	}
	
	/**
	 * Positions the wrapping PopupPanel before showing it, so it opens at the given spot.
	 */
	public void show(int left,int top){
		popup.setPopupPosition(left, top);
		popup.show();
	}
	
	/**
	 * Despite the name, this stores a single handler; a second call replaces the first.
	 */
	public void addMultiValueChangeHandler(MultipleValueChangeHandler handler){
		this.handler = handler;
	}
	/**
	 * Also replaces any earlier single-value handler, and it is used only while no multiple-value
	 * handler is set.
	 */
	public void addSingleValueChangeHandler(SingleValueChangeHandler handler){
		this.singleHandler = handler;
	}
}
