package com.evsaro.tg.widget.client.business;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.user.client.ui.Widget;

/** A user's click, dispatched as a browser event so it runs through the widgets' own handling. */
class Click {
	static void on(Element e) {
		e.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	static void on(Widget w) {
		on(w.getElement());
	}

	/** The child in row r, column c of a table widget: a RadioDivGroup's radio, or an hour cell. */
	static void cell(Widget table, int r, int c) {
		on(TableElement.as(table.getElement()).getRows().getItem(r).getCells().getItem(c).getFirstChildElement());
	}
}
