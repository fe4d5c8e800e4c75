/*
 * Builds a selectable row: a FlowPanel with class item that contains a text Span and carries a
 * text and a value string for callers to read back. The row adds item-hover while the pointer is
 * over it and removes it on leave. Click, mouse-over and mouse-out listeners are bound as DOM
 * handlers through the overrides below. The status constructor uses the status text and style as
 * text and value, then adds a styled marker span.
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
import com.google.gwt.user.client.ui.FlowPanel;

public class ItemPanel extends FlowPanel implements HasClickHandlers,
		HasMouseOverHandlers, HasMouseOutHandlers {

	private String text = "";
	private String value = "";

	public ItemPanel(String text) {
		this(text, "");
	}

	/**
	 * The status style becomes the value, and the styled span is inserted at index 0 so it sits
	 * before the text span.
	 */
	public ItemPanel(StatusButton.STATUS status) {
		this(status.getText(), status.getStyle());
		Span span = new Span();
		span.setStyleName(status.getStyle());
		this.insert(span, 0);
	}

	public ItemPanel(String text, String value) {
		super();
		this.setStyleName("item");
		// The text Span is attached directly under this panel's own element.
		this.add(new Span(text), this.getElement());
		this.text = text;
		this.value = value;

		// These handlers are registered through the overrides below, so they are bound as DOM
		// handlers and fire without extra event sinking.
		this.addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				ItemPanel.this.addStyleName("item-hover");
			}
		});

		this.addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				ItemPanel.this.removeStyleName("item-hover");
			}
		});
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return this.addDomHandler(handler, ClickEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOverHandler(MouseOverHandler handler) {
		return this.addDomHandler(handler, MouseOverEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
		return addDomHandler(handler, MouseOutEvent.getType());
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
