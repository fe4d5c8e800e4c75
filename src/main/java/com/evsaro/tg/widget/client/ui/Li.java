/*
 * A list item that can hold child widgets and report clicks; children go straight into the li, and
 * click handlers are attached through addDomHandler as in EventPanel.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * li 列表项，响应点击事件
 */
public class Li extends ComplexPanel implements HasClickHandlers {

	public Li() {
		// HTML tag names are case-insensitive, so the upper-case name still makes an li element.
		setElement(DOM.createElement("LI"));
	}

	public void add(Widget widget) {
		add(widget, getElement());
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return addDomHandler(handler, ClickEvent.getType());
	}
}
