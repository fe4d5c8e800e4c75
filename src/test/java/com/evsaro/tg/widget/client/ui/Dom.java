package com.evsaro.tg.widget.client.ui;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;

/** Fires native events and finds elements for the widget tests. */
public class Dom {

	/** Dispatches a bubbling event of the given type (click, mouseover, keyup, change, focus...). */
	public static void fire(Element e, String type) {
		Document d = Document.get();
		NativeEvent ev = type.equals("click") ? d.createClickEvent(0, 0, 0, 0, 0, false, false, false, false)
				: type.startsWith("mouse") ? d.createMouseEvent(type, true, true, 0, 0, 0, 0, 0, false, false, false, false, 0, null)
				: type.startsWith("key") ? d.createKeyCodeEvent(type, false, false, false, false, 0)
				: d.createHtmlEvent(type, true, true);
		e.dispatchEvent(ev);
	}

	/** Under root, the first element matching sel when text is null, else the last (innermost) whose text starts with text. */
	public static native Element find(Element root, String sel, String text) /*-{
		var all = root.querySelectorAll(sel), r = null;
		for (var i = 0; i < all.length; i++)
			if (text == null ? r == null : all[i].textContent.indexOf(text) == 0) r = all[i];
		return r;
	}-*/;
}
