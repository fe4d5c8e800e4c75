package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.Span;

public class NumberOrTextValidationWidget extends Composite{
	private static Binder binder = GWT.create(Binder.class);
	
	@UiField
	Span title;
	@UiField
	FlowPanel rootPanel;
	

	@UiTemplate("ui/NumberOrTextWidget.ui.xml")
	interface Binder extends UiBinder<Widget, NumberOrTextValidationWidget> {}
	
	public NumberOrTextValidationWidget(){
		initWidget(binder.createAndBindUi(this));
	}

	public FlowPanel getRootPanel() {
		return rootPanel;
	}

	public void setTitle(String title){
		// Null or empty hides the title; a title of only spaces is still shown.
		if(title==null || "".equals(title)){
			this.title.setVisible(false);
		}else{
			this.title.setVisible(true);
			this.title.setText(title);
		}
	}

	
	/**
	 * Looks up the template's element with id "msgDiv" through the root HTMLPanel, which works
	 * before attach, and renames it, so a later call no longer finds this one.
	 */
	public void setErrorMsgDiv(String id){
		Element e = ((HTMLPanel) getWidget()).getElementById("msgDiv");
		e.setId(id);
	}

}
