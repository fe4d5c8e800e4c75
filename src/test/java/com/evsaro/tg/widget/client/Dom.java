package com.evsaro.tg.widget.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

/**
 * Drives widgets in the GWT tests through DOM events, as a user's clicks and keys reach them, finds
 * their elements and records the page's alerts.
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

	/** Under root, the first element matching sel when text is null, else the last (innermost) whose text starts with text. */
	public static native Element find(Element root, String sel, String text) /*-{
		var all = root.querySelectorAll(sel), r = null;
		for (var i = 0; i < all.length; i++)
			if (text == null ? r == null : all[i].textContent.indexOf(text) == 0) r = all[i];
		return r;
	}-*/;

	public static String text(Element e) {
		return e.getPropertyString("value");
	}

	/** Dispatches a bubbling event of the given type (click, mouseover, keyup, change, focus...). */
	public static void fire(Element e, String type) {
		Document d = Document.get();
		NativeEvent ev = type.equals("click") ? d.createClickEvent(0, 0, 0, 0, 0, false, false, false, false)
				: type.startsWith("mouse") ? d.createMouseEvent(type, true, true, 0, 0, 0, 0, 0, false, false, false, false, 0, null)
				: type.startsWith("key") ? d.createKeyCodeEvent(type, false, false, false, false, 0)
				: d.createHtmlEvent(type, true, true);
		e.dispatchEvent(ev);
	}

	public static void click(Element e) {
		fire(e, "click");
	}

	public static void keyUp(Element e, int keyCode) {
		e.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, keyCode));
	}

	public static void over(Element e, boolean in) {
		fire(e, in ? "mouseover" : "mouseout");
	}

	/** A mouse press outside every popup, which closes auto-hide popups. */
	public static void pressOutside() {
		Document.get().getBody().dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, 1));
	}

	public static void choose(Element select, int index) {
		SelectElement.as(select).setSelectedIndex(index);
		select.dispatchEvent(Document.get().createChangeEvent());
	}

	/** Clicks the child in row r, column c of a table widget: a RadioDivGroup's radio, or an hour cell. */
	public static void clickCell(Widget table, int r, int c) {
		click(TableElement.as(table.getElement()).getRows().getItem(r).getCells().getItem(c).getFirstChildElement());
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

	/** From now on the page's alerts are recorded instead of shown. */
	public static native void captureAlerts() /*-{
		$wnd.__alerts = [];
		$wnd.alert = function(m) { $wnd.__alerts.push(m); };
	}-*/;

	/** The alerts shown since the last call, joined by "|". */
	public static native String alerts() /*-{
		var all = $wnd.__alerts.join("|");
		$wnd.__alerts = [];
		return all;
	}-*/;
}
