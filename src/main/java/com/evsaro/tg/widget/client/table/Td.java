/*
 * A td cell widget that holds child widgets or raw HTML and offers two kinds of events. DOM click
 * and mouse handlers go through the widget's own handler system, while cell hover events use a
 * separate HandlerManager that no browser event triggers. Cell hover handlers run only when code
 * calls fireMouseOverCell or fireMouseOutCell, which EditableTable uses to style a cell's first
 * widget.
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
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * table 实体 td
 * 
 */
public class Td extends ComplexPanel 
		implements HasClickHandlers, HasMouseOverHandlers, HasMouseOutHandlers,HasMouseOverCellHandler,HasMouseOutCellHandler {

	private final Element tdElem;
	/**
	 * A separate bus for the cell events; handlers added here are not tied to any browser event.
	 */
	private HandlerManager tdEventBus = new HandlerManager(this);

	public Td() {
		this.tdElem = DOM.createTD();
		setElement(this.tdElem);
	}

	public void add(Widget widget) {
			if(widget!=null){
				// Detaching first moves a widget that is already held by another panel; a null
				// widget is ignored.
				widget.removeFromParent();
				add(widget, getElement());
			}
	}

	public void add(String html) {
		// Parsed apart and moved in, so the elements of widgets already in the cell stay theirs.
		Element parsed = DOM.createDiv();
		parsed.setInnerHTML(html);
		while (parsed.getFirstChild() != null) {
			tdElem.appendChild(parsed.getFirstChild());
		}
	}
	
	public void setText(String text){
		// Replaces the cell's whole content with plain text, including the elements of child
		// widgets.
		this.tdElem.setInnerText(text);
	}
	
	/**
	 * Replaces the whole content with parsed HTML, unlike add(String), which appends.
	 */
	public void set(String html){
		this.tdElem.setInnerHTML(html);
	}

	
	
	public void setAlign(String align) {
		DOM.setStyleAttribute(tdElem, "textAlign", align);
	}
	
	public void setVerticalAlign(String align) {
		DOM.setStyleAttribute(tdElem, "verticalAlign", align);
	}
	
	
	
	public void setStyleValue(String type,String value) {
		DOM.setStyleAttribute(tdElem, type, value);
	}
	
	
	public void setColspan(int colspan) {
		// Sets the DOM colSpan property; EditableTable passes the header count, so 4 headers give
		// a cell spanning 4 columns.
		DOM.setElementPropertyInt(tdElem, "colSpan", colspan);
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
	
	public HandlerRegistration addMouseOverCellHandler(MouseOverCellHandler handler){
		return tdEventBus.addHandler(MouseOverCellEvent.getType(), handler);
	}
	
	public void fireMouseOverCell(){
		// Dispatches synchronously to every handler added with addMouseOverCellHandler; with none,
		// nothing happens.
		tdEventBus.fireEvent(new MouseOverCellEvent());
	}
	
	public HandlerRegistration addMouseOutCellHandler(MouseOutCellHandler handler){
		return tdEventBus.addHandler(MouseOutCellEvent.getType(), handler);
	}
	
	public void fireMouseOutCell(){
		tdEventBus.fireEvent(new MouseOutCellEvent());
	}
	
	public void setBgColor(String color){
		this.getElement().getStyle().setBackgroundColor(color);
	}
	
	public void removeBgColor(){
		this.getElement().getStyle().clearBackgroundColor();
	}

}
