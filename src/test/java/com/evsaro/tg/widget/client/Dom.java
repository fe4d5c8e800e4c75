package com.evsaro.tg.widget.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;

import java.util.Date;

/**
 * Drives widgets in the GWT tests through DOM events, as a user's clicks and keys reach them.
 */
public class Dom {

	public static native NodeList<Element> all(Element root, String selector) /*-{
		return root.querySelectorAll(selector);
	}-*/;

	/** The last match in the page, e.g. the popup shown most recently. */
	public static Element last(String selector) {
		NodeList<Element> list = all(Document.get().getBody(), selector);
		return list.getLength() == 0 ? null : list.getItem(list.getLength() - 1);
	}

	public static String text(Element e) {
		return e.getPropertyString("value");
	}

	public static void fire(Element e, NativeEvent event) {
		e.dispatchEvent(event);
	}

	public static void click(Element e) {
		fire(e, Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	public static void keyUp(Element e, int keyCode) {
		fire(e, Document.get().createKeyUpEvent(false, false, false, false, keyCode));
	}

	public static void over(Element e, boolean in) {
		Document d = Document.get();
		fire(e, in ? d.createMouseOverEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null)
				: d.createMouseOutEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null));
	}

	/** A mouse press outside every popup, which closes auto-hide popups. */
	public static void pressOutside() {
		fire(Document.get().getBody(), Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, 1));
	}

	public static void choose(Element select, int index) {
		SelectElement.as(select).setSelectedIndex(index);
		fire(select, Document.get().createChangeEvent());
	}

	/** The body cells of a calendar grid, left to right and top to bottom. */
	public static NodeList<Element> cells(Element calendar) {
		return all(calendar, "tr.calendar-body td");
	}

	/**
	 * Clicks the day of the shown month in a calendar. Days up to 14 may repeat after the month,
	 * later days before it, so the first or the last cell with that number is the right one.
	 */
	public static void clickDay(Element calendar, int day) {
		NodeList<Element> cells = cells(calendar);
		Element hit = null;
		for (int i = 0; i < cells.getLength(); i++) {
			if (cells.getItem(i).getInnerText().equals(day + "") && (hit == null || day > 14)) {
				hit = cells.getItem(i);
			}
		}
		click(hit.getFirstChildElement());
	}

	@SuppressWarnings("deprecation")
	public static Date date(int year, int month, int day) {
		return new Date(year - 1900, month - 1, day, 12, 0);
	}
}
