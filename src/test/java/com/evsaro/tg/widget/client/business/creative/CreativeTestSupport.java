/*
 * Shared base for the creative widget tests. It names the GWT test module, finds the last dialog
 * on the page and builds upload answers as JSON text, one object of string values per file.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Module, the popup opened last and the upload answers the way the upload servlet writes them.
 */
public abstract class CreativeTestSupport extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/** The dialog of the popup opened last. */
	static DialogBox lastDialog() {
		// Walks the root panel's children in order and keeps the last DialogBox, so the result is
		// null when no dialog is attached.
		DialogBox last = null;
		for (Widget w : RootPanel.get()) {
			if (w instanceof DialogBox) {
				last = (DialogBox) w;
			}
		}
		return last;
	}

	/**
	 * Keys and values alternate, so an odd count runs past the array end. For example, json("a",
	 * "1", "b", "2") gives {"a":"1","b":"2"}.
	 */
	static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i > 0 ? "," : "").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
		}
		return sb.append('}').toString();
	}

	/**
	 * Width and height go in as strings, like every value, beside a fixed size of 2048 and a fixed
	 * md5 value.
	 */
	static String succ(String filename, String data, int width, int height) {
		return json("status", "SUCC", "filename", filename, "data", data, "width", "" + width, "height", "" + height,
				"size", "2048", "md5", "0cc175b9c0f1b6a831c399e269772661");
	}

	/**
	 * A failed answer carries its error code in the data field.
	 */
	static String fail(String filename, String code) {
		return json("status", "FAIL", "filename", filename, "data", code);
	}
}
