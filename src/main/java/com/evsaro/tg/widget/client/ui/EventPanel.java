/*
 * A GWT panel over a div, or over any element a subclass passes to the protected constructor, that
 * holds child widgets and reports clicks and mouse over and out. add appends children to the
 * panel's own element, and each add...Handler goes through addDomHandler, so the DOM event is sunk
 * only once a handler asks for it.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.HasMouseOverHandlers;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * div 面板：可放入子控件，响应点击、鼠标移入、移出事件
 */
public class EventPanel extends ComplexPanel implements HasClickHandlers,
		HasMouseOverHandlers, HasMouseOutHandlers {

	public EventPanel() {
		this(DOM.createDiv());
	}

	/**
	 * Lets subclasses such as Span supply their own element; it has to be set here, before any
	 * child is added, since add places children inside getElement().
	 */
	protected EventPanel(Element element) {
		setElement(element);
	}

	public void add(Widget widget) {
		add(widget, getElement());
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return addDomHandler(handler, ClickEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOverHandler(MouseOverHandler handler) {
		return addDomHandler(handler, MouseOverEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
		return addDomHandler(handler, MouseOutEvent.getType());
	}
}
