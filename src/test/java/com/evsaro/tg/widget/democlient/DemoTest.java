package com.evsaro.tg.widget.democlient;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;

public class DemoTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/** The upload page functions, which the host page's stubs/web/swfupload.js defines. */
	private native void definePageFunctions() /*-{
		$wnd.setBtnText = $wnd.setMaxFileSizeLimit = $wnd.setFileDescription = $wnd.setFileTypes = $wnd.setUploadUrl = function() {};
	}-*/;

	public void testEndBoxPickBoundsTheBeginBox() {
		definePageFunctions();
		Document doc = Document.get();
		for (String id : "beginTime endTime dualTime dualTime2 left-dualTime innerTime marquee1 edittable pagination checkbox".split(" ")) {
			Element host = doc.createDivElement();
			host.setId(id);
			doc.getBody().appendChild(host);
		}
		new Demo().onModuleLoad();
		Element begin = doc.getElementById("beginTime").getFirstChildElement();
		Element end = doc.getElementById("endTime").getFirstChildElement();
		click(end);
		pressOutside();
		click(end);
		NodeList<Element> days = all(last(".datebox-popup"), "td.calendar-cell");
		// The last day of the month the end box opens on becomes the begin box's latest day.
		click(days.getItem(days.getLength() - 1).getFirstChildElement());
		click(begin);
		Element popup = last(".datebox-popup");
		NodeList<Element> cells = cells(popup);
		assertTrue(cells.getItem(cells.getLength() - 1).hasClassName("calendar-hidden"));
		click(all(popup, "button").getItem(1));
	}
}
