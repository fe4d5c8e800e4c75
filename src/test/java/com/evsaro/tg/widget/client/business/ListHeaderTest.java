/*
 * Checks that ListHeader shows the texts and count it is given, and that its title takes at most
 * one click handler at a time, styled as editable while one is set. clear() empties the title, its
 * style, the detail panel and the handler, but keeps the type text.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

public class ListHeaderTest extends GWTTestCase {

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testHeaderRendersAndTitleClicks() {
		ListHeader h = new ListHeader();
		RootPanel.get().add(h);
		h.renderGeneralInfo("推广计划", "搜索推广", "新建");
		h.renderNum(3);
		assertEquals("推广计划", h.getHeaderTitle().getText());
		assertEquals("搜索推广", h.type.getText());
		assertEquals("3", h.num.getText());
		assertEquals("新建", h.getAddButton().getText());
		// A one-element array lets the anonymous handler change the count, since a captured local
		// cannot be reassigned.
		final int[] clicks = { 0 };
		ClickHandler count = new ClickHandler() {
			public void onClick(ClickEvent event) {
				clicks[0]++;
			}
		};
		h.addTitleClickHandler(count);
		h.addTitleClickHandler(count); // ignored while one is registered
		assertEquals("tbig edit-box", h.title.getStyleName());
		click(h.title.getElement());
		assertEquals(1, clicks[0]);
		h.getDetailPanel().add(new Label("x"));
		h.clear();
		assertEquals("", h.title.getText());
		assertEquals("tbig", h.title.getStyleName());
		assertEquals("搜索推广", h.type.getText());
		assertEquals(0, h.getDetailPanel().getWidgetCount());
		// The handler dropped by clear() no longer fires, which is also why the handler added next
		// is accepted.
		click(h.title.getElement());
		assertEquals(1, clicks[0]);
		h.addTitleClickHandler(count);
		click(h.title.getElement());
		assertEquals(2, clicks[0]);
		h.removeFromParent();
	}
}
