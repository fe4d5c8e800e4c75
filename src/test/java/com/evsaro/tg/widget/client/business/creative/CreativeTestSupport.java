package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Module, alert capture, DOM events and the upload answers the way the upload servlet writes them.
 */
public abstract class CreativeTestSupport extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	static native void captureAlerts() /*-{
		$wnd.__alerts = [];
		$wnd.alert = function(m) { $wnd.__alerts.push(m); };
	}-*/;

	/** The alerts shown since the last call, joined by "|". */
	static native String alerts() /*-{
		var all = $wnd.__alerts.join("|");
		$wnd.__alerts = [];
		return all;
	}-*/;

	/** innerHTML of the first element under root matching the selector, or null. */
	static native String html(Element root, String selector) /*-{
		var e = root.querySelector(selector);
		return e ? e.innerHTML : null;
	}-*/;

	static native Element first(Element root, String selector) /*-{
		return root.querySelector(selector);
	}-*/;

	static void click(Element e) {
		e.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	static void mouse(Element e, boolean over) {
		e.dispatchEvent(over ? Document.get().createMouseOverEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null)
				: Document.get().createMouseOutEvent(0, 0, 0, 0, 0, false, false, false, false, 0, null));
	}

	/** The dialog of the popup opened last. */
	static DialogBox lastDialog() {
		DialogBox last = null;
		for (Widget w : RootPanel.get()) {
			if (w instanceof DialogBox) {
				last = (DialogBox) w;
			}
		}
		return last;
	}

	static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i > 0 ? "," : "").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
		}
		return sb.append('}').toString();
	}

	static String succ(String filename, String data, int width, int height) {
		return json("status", "SUCC", "filename", filename, "data", data, "width", "" + width, "height", "" + height,
				"size", "2048", "md5", "0cc175b9c0f1b6a831c399e269772661");
	}

	static String fail(String filename, String code) {
		return json("status", "FAIL", "filename", filename, "data", code);
	}
}
