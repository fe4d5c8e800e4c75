/*
 * Wraps a bare br element as a widget so panels can hold line breaks.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;

public class Br extends Widget {
	public Br() {
		setElement(DOM.createElement("br"));
	}
}
