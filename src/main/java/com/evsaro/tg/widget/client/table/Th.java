/*
 * A th header cell widget with the same child, alignment and DOM click and mouse handler support
 * as Td, but without colspan, text setters or the cell hover event bus.
 */
package com.evsaro.tg.widget.client.table;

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
 * table 实体 th
 * 
 */
public class Th extends ComplexPanel implements HasClickHandlers, HasMouseOverHandlers, HasMouseOutHandlers { 

	private final Element thElem;

	public Th() {
		this.thElem = DOM.createTH();
		setElement(this.thElem);
	}

	public void add(Widget widget) {
			if(widget!=null){
				// Detached first, so a widget held by another panel is moved here; a null widget
				// is ignored.
				widget.removeFromParent();
				add(widget, getElement());
			}
	}

	public void add(String html) {
		// Replaces all content of the header cell, including the elements of child widgets, unlike
		// Td.add(String), which appends.
		thElem.setInnerHTML(html);
	}
	
	public void setAlign(String align) {
		DOM.setStyleAttribute(thElem, "textAlign", align);
	}
	
	public void setVerticalAlign(String align) {
		DOM.setStyleAttribute(thElem, "verticalAlign", align);
	}

	@Override
	public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
		return addDomHandler(handler, MouseOutEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOverHandler(MouseOverHandler handler) {
		return addDomHandler(handler, MouseOverEvent.getType());
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return addDomHandler(handler, ClickEvent.getType());
	}

}
