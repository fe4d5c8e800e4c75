/*
 * Wraps a single value editor in an EditPopupView with close, return and save controls. Close and
 * return hide the popup. Save reads the editor's current value into a SingleValueChangeEvent and
 * passes it to the one stored handler. setError shows a message looked up by id in the view's
 * error span.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.HasValue;
import com.evsaro.tg.widget.client.ui.PopupLayer;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;

public class EditPopup extends PopupLayer{
	private EditPopupView view;
	private HasValue widget;
	private SingleValueChangeHandler handler;
	
	/**
	 * The view has to exist before addWidget runs, because addWidget places the editor inside it;
	 * the click handlers are wired before the view is added to the popup.
	 */
	public EditPopup(SingleValueChangeHandler handler, HasValue widget){
		super.setAutoHideEnabled(true);
		this.view = new EditPopupView();
		addWidget(widget);
		this.handler = handler;
		initalHandler();
		super.add(view);
	}
	/**
	 * Leaves the handler null, so save does nothing until setValueChangeHandler supplies one.
	 */
	public EditPopup(HasValue widget){
		super.setAutoHideEnabled(true);
		this.view = new EditPopupView();
		addWidget(widget);
		initalHandler();
		super.add(view);
	}

	/**
	 * Shows the popup at the given position without modality.
	 */
	public void show(int left,int top){
		this.show(left,top,false);
	}
	public void show(int left,int top,boolean modal){
		this.setPopupPosition(left,top);
		this.setModal(modal);
		super.show();
	}
	/**
	 * Modality is set before the no-argument center() is called, so it applies to this showing.
	 */
	public void center(boolean modal){
		this.setModal(modal);
		this.center();
	}

	public void show(){
		super.show();
	}
	
	/**
	 * Replaces any earlier handler; only one is held at a time.
	 */
	public void setValueChangeHandler(SingleValueChangeHandler handler){
		this.handler = handler;
	}
	
	/**
	 * A value source that is not a Widget is still stored and read on save, but it is not
	 * displayed or registered for validation.
	 */
	public void addWidget(HasValue widget){
		this.widget = widget;
		if(widget instanceof Widget){
			view.addWidget((Widget)widget);
		}
	}
	private void initalHandler(){
		view.getClose().addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				EditPopup.this.hide();
			}
		});
		view.getReturnButton().addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				EditPopup.this.hide();
			}
		});
		view.getSaveButton().addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				// Save fires only when both handler and widget are set and the view's validation panel
				// passes, and leaves the popup open.
				if(EditPopup.this.handler!=null&&widget!=null&&view.validationPanel.validate()){
					EditPopup.this.handler.onValueChange(makeEvent());
				}
			}
		});
	}
	
	/**
	 * Reads the value at the moment save is clicked, not when the popup was built.
	 */
	private SingleValueChangeEvent makeEvent(){
		SingleValueChangeEvent event = new SingleValueChangeEvent();
		event.setObjectValue(widget.getValue());
		return event;
	}
	/**
	 * Falls back to showing the id itself when the lookup gives null or only whitespace; for
	 * example, setError("x") with no message for "x" displays "x".
	 */
	public void setError(String errorId){
		String error = ValidationMessages.getMessage(errorId);
		if(error==null||"".equals(error.trim())){
			error = errorId;
		}
		view.showError(error);
	}
}
