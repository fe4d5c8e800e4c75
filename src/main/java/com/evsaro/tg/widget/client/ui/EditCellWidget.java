/*
 * Builds an inline cell inside a root Span: a label with class mlb15, an optional tips element,
 * then either a text Span or a caller-supplied widget. Which constructor is used decides whether
 * valueSpan exists, and that in turn decides whether getValueSpan, setVlalueSpanStyle, setText and
 * addClickHandler have anything to act on.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.tips.Tips;

public class EditCellWidget extends Composite {

	private Span rootSpan = new Span();
	private Span valueSpan = null;
	private Span label;
	/**
	 * Every other constructor calls this first, so initWidget runs before any children are
	 * appended to rootSpan.
	 */
	public EditCellWidget() {
		initWidget(rootSpan);
	}
	
	/**
	 * The Tips element is always added here, with tipsId passed on unchecked. The text value gets
	 * the edit-box style.
	 */
	public EditCellWidget(String labelName,String tipsId,String value) {
		this();
		 label = new Span(labelName);
		label.setStyleName("mlb15");
		rootSpan.add(label);
		Tips tips = new Tips();
		tips.setTipsId(tipsId);
		rootSpan.add(tips);
		valueSpan = new Span();
		valueSpan.setText(value);
		valueSpan.setStyleName("edit-box");
		rootSpan.add(valueSpan);
	}
	
	/**
	 * valueSpan exists only with the String-value constructors. After the no-argument or widget
	 * constructor, this and addClickHandler do nothing.
	 */
	public void setText(String value){
		if(valueSpan != null) valueSpan.setText(value);
	}
	
	/**
	 * A null tipsId skips the tips element. The widget is appended but not kept, so valueSpan
	 * stays null.
	 */
	public EditCellWidget(String labelName,String tipsId,Widget widget) {
		this();
		 label = new Span(labelName);
		label.setStyleName("mlb15");
		rootSpan.add(label);
		if(tipsId != null){
			Tips tips = new Tips();
			tips.setTipsId(tipsId);
			rootSpan.add(tips);
		}
		rootSpan.add(widget);
	}
	
	public void setLabelStyle(String style){
		if(label != null){
			label.setStyleName(style);
		}
	}
	
	
	/**
	 * This returns null after the widget or no-argument constructor.
	 */
	public Span getValueSpan(){
		return valueSpan;
	}
	
	public void setVlalueSpanStyle(String style){
		if(valueSpan != null){
			valueSpan.setStyleName(style);
		}
	}
	
	/**
	 * No tips element is added. The edit-box class is applied only when editStyle is true.
	 */
	public EditCellWidget(String labelName,String value,boolean editStyle) {
		this();
		 label = new Span(labelName);
		label.setStyleName("mlb15");
		rootSpan.add(label);
		valueSpan = new Span();
		valueSpan.setText(value);
		if(editStyle){
			valueSpan.setStyleName("edit-box");
		}
		
		rootSpan.add(valueSpan);
	}
	
	public void addClickHandler(ClickHandler handler){
		if(valueSpan != null) valueSpan.addClickHandler(handler);
	}
	
	
	
}
