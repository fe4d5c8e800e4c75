/*
 * Renders a list header with a title, a type label, a count, an add button and a detail panel that
 * callers fill through getDetailPanel. The title has a plain style and an edit style, which is
 * applied when the first click handler is attached. Only one title click handler is kept at a
 * time, through the stored registration. clear removes that handler, returns the title to the
 * plain style and empties the detail panel, after which a new handler can be added.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.Span;

public class ListHeader extends Composite {

	@UiTemplate("ui/ListHeader.ui.xml")
	interface Binder extends UiBinder<Widget, ListHeader> { }
	private Binder binder = GWT.create(Binder.class);
	
	private final static String TITLE_EDIT_STYLE = "tbig edit-box";
	private final static String TITLE_STYLE = "tbig";
	
	@UiField
	Span title;
	@UiField
	Span type;
	@UiField
	Span num; 
	@UiField
	Button addButton;
	@UiField
	FlowPanel detailPanel;
	
	/**
	 * Non-null while a title click handler is attached, and it also acts as the guard in
	 * addTitleClickHandler.
	 */
	private HandlerRegistration re;
	
	
	public ListHeader(){
		initWidget(binder.createAndBindUi(this));
	}
	
	//无点击风格
	public void renderGeneralInfoNoClickStyle(String title,String type,String buttonName) {
		this.title.setText(title);
		this.title.removeStyleName(TITLE_EDIT_STYLE);
		this.title.setStyleName(TITLE_STYLE);
		this.type.setText(type);
		this.addButton.setText(buttonName);
	}
	
	public void setTitleText(String title) {
		this.title.setText(title);
	}
	
	public void renderGeneralInfo(String title, String type, String buttonName){
		this.title.setText(title);
		this.type.setText(type);
		this.addButton.setText(buttonName);
	}
	
	public Span getHeaderTitle(){
		return title;
	}
	
	/**
	 * Calls after the first are ignored until clear runs, so at most one handler is attached at a
	 * time.
	 */
	public void addTitleClickHandler(ClickHandler handler){
		if(re == null){
			title.setStyleName(TITLE_EDIT_STYLE);
			re = title.addClickHandler(handler);
		}
	}
	
	public void renderNum(int num){
		this.num.setText(String.valueOf(num));
	}
	
	public Button getAddButton(){
		return addButton;
	}
	
	public FlowPanel getDetailPanel(){
		return detailPanel;
	}
	
	/**
	 * The type, count and button texts are left as they were.
	 */
	public void clear() {
		title.setText("");
		title.removeStyleName(TITLE_EDIT_STYLE);
		title.setStyleName(TITLE_STYLE);
		if(re != null){
			re.removeHandler();
		}
		re = null;
		detailPanel.clear();
	}
	
}
