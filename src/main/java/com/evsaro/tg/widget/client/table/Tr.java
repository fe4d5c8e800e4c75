/*
 * Wraps a TR element as a panel whose child widgets are its cells. insertCell and insertTh create
 * a Td or Th, place it at an index and return it for filling. getTd and getTh read a cell back by
 * index, and the two fire methods walk the cells in order, calling the matching method on each.
 * Handlers added here listen on the whole row, not on one cell.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.HasMouseOverHandlers;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;

public class Tr extends ComplexPanel implements HasClickHandlers, HasMouseOverHandlers, HasMouseOutHandlers {

	private final Element trElem = DOM.createTR();

	public Tr() {
		// The TR created with the field becomes this widget's element, so getElement in the insert
		// calls below is that TR.
		setElement(trElem);
	}

	public Td insertCell() {
		// Appending is inserting before the current cell count: with 3 cells the new one goes to
		// index 3.
		return insertCell(getWidgetCount());
	}

	public Td insertCell(int beforeIndex) {
		Td cell = new Td();
		// Passing true inserts the new node into the TR at beforeIndex as well, keeping DOM order
		// equal to widget order.
		insert(cell, getElement(), beforeIndex, true);
		return cell;
	}

	public Th insertTh() {
		return insertTh(getWidgetCount());
	}

	public Th insertTh(int beforeIndex) {
		Th cell = new Th();
		insert(cell, getElement(), beforeIndex, true);
		return cell;
	}

	public Th getTh(int cellIndex) {
		// Out-of-range indexes return null; a valid index must hold a Th, because the widget is
		// cast to it.
		if (cellIndex < 0 || cellIndex >= getWidgetCount()) {
			return null;
		}
		return (Th) getWidget(cellIndex);
	}

	public Td getTd(int cellIndex) {
		if (cellIndex < 0 || cellIndex >= getWidgetCount()) {
			return null;
		}
		return (Td) getWidget(cellIndex);
	}

	public void fireMouseOverCell() {
		int count = this.getWidgetCount();
		// Each cell is cast to Td, so this expects a row made only of Td cells.
		for (int i = 0; i < count; i++) {
			Td td = (Td) getWidget(i);
			td.fireMouseOverCell();
		}
	}

	public void fireMouseOutCell() {
		int count = this.getWidgetCount();
		for (int i = 0; i < count; i++) {
			Td td = (Td) getWidget(i);
			td.fireMouseOutCell();
		}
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

	/**
	 * Unlike the three methods above, no registration is returned, so the caller cannot remove
	 * these handlers.
	 */
	public void addMouseDownHandler(MouseDownHandler handler) {
		addDomHandler(handler, MouseDownEvent.getType());
	}

	public void addMouseUpHandler(MouseUpHandler handler) {
		addDomHandler(handler, MouseUpEvent.getType());
	}
}
