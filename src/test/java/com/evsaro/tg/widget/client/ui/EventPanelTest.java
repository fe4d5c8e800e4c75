/*
 * Checks that a click fired on an attached EventPanel reaches the handler added with
 * addClickHandler exactly once.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class EventPanelTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Counts handler runs.
	 */
	private int clicks;

	public void testClickRunsTheHandler() {
		EventPanel panel = new EventPanel();
		panel.getElement().setInnerHTML("this is event panel");
		panel.addClickHandler(e -> clicks++);
		RootPanel.get().add(panel);
		click(panel.getElement());
		assertEquals(1, clicks);
	}
}
