/*
 * An unordered list panel with no events; add places each child widget directly inside the ul
 * element.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * ul 列表
 */
public class Ul extends ComplexPanel {

	public Ul() {
		setElement(DOM.createElement("UL"));
	}

	public void add(Widget widget) {
		add(widget, getElement());
	}
}
