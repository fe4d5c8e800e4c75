/*
 * Makes an HTMLPanel keyboard-focusable by giving its element tab index 0, and exposes click and
 * key-down listening as DOM handlers. Without the tab index the element would not take focus, so
 * key-down events would not reach it.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasAllKeyHandlers;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HTMLPanel;

public class FocusHTMLPanel extends HTMLPanel implements HasClickHandlers,
		HasAllKeyHandlers {

	public FocusHTMLPanel(String html) {
		super(html);
		// Tab index 0 puts the element into the normal tab order, so it can take focus and receive
		// key events.
		getElement().setTabIndex(0);
	}

	public FocusHTMLPanel() {
		super("<div></div>");
		getElement().setTabIndex(0);
	}

	@Override
	public HandlerRegistration addKeyDownHandler(KeyDownHandler handler) {
		// addDomHandler also sinks the event on the element, so no separate sinkEvents call is
		// needed.
		return addDomHandler(handler, KeyDownEvent.getType());
	}

	@Override
	public HandlerRegistration addKeyUpHandler(KeyUpHandler handler) {
		return null;
	}

	@Override
	public HandlerRegistration addKeyPressHandler(KeyPressHandler handler) {
		return null;
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return this.addDomHandler(handler, ClickEvent.getType());
	}

}
