/*
 * Builds the body of the edit popup from a UiBinder template and exposes its close anchor, save
 * and return buttons, and widget panel. addWidget puts an editor into the panel and, if the editor
 * can validate, registers it with the validation panel that EditPopup checks on save. showError
 * reveals the error span with the given text.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.ValidationPanel;

public class EditPopupView extends Composite{
	private Binder binder = GWT.create(Binder.class);
	/**
	 * Package-private so EditPopup can call validate() on it directly.
	 */
	@UiField
	ValidationPanel validationPanel;
	@UiField
	FlowPanel widgetPanel;
	@UiField
	Anchor close;
	@UiField
	Button saveButton;
	@UiField
	Button returnButton;
	@UiField
	Span errorSpan;
	
	
	@UiTemplate("ui/EditPopupView.ui.xml")
	interface Binder extends UiBinder<Widget, EditPopupView> {}
	
	/**
	 * The span is made visible first, since it may have been hidden.
	 */
	public void showError(String error){
		errorSpan.setVisible(true);
		errorSpan.setText(error);
	}
	
	/**
	 * The UiField members are bound here; the getters and addWidget depend on this having run.
	 */
	public EditPopupView(){
		initWidget(binder.createAndBindUi(this));
	}

	public FlowPanel getWidgetPanel() {
		return widgetPanel;
	}
	
	/**
	 * Only editors implementing HasValidator take part in validation; any other widget is shown
	 * but never checked.
	 */
	public void addWidget(Widget w){
		widgetPanel.add(w);
		if(w instanceof HasValidator){
			validationPanel.appendValidatorWidget((HasValidator)w);
		}
	}

	public Anchor getClose() {
		return close;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	public Button getReturnButton() {
		return returnButton;
	}
	
}
