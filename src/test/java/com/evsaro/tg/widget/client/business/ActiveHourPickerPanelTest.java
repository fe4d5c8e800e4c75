/*
 * GWT tests for ActiveHourPickerPanel, driven through Dom clicks on its radio group and its hour
 * grid. The value is seven 24-character blocks of 0 and 1, Monday first, joined by "|"; the
 * all-hours choice reports ALL_ACTIVE_HOUR_SET, and a grid with nothing on reports "". In the
 * grid, row 0 holds hour headers and column 0 holds day headers; row 2 is Monday and column 1 is
 * 0:00, so cell (r, c) is day r-2, hour c-1.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.business.event.ActiveHourChangeEvent;
import com.evsaro.tg.widget.client.business.event.ActiveHourChangeEventHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

public class ActiveHourPickerPanelTest extends GWTTestCase {
	/**
	 * One day with no hour on: 24 zeros, one per hour.
	 */
	static final String ZERO = "000000000000000000000000";

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Builds a value from up to seven day blocks and fills the missing days with ZERO; one
	 * 24-character block gives that block plus six ZERO blocks, 174 characters in all.
	 */
	static String days(String... blocks) {
		StringBuilder b = new StringBuilder(blocks[0]);
		for (int i = 1; i < 7; i++) b.append('|').append(i < blocks.length ? blocks[i] : ZERO);
		return b.toString();
	}

	ActiveHourPickerPanel panel;
	Widget radios, grid;

	protected void gwtSetUp() {
		panel = new ActiveHourPickerPanel();
		// Relies on the panel's layout: its first child is a FlowPanel whose first widget is the
		// radio group, and its second child is the hour grid.
		radios = ((FlowPanel) panel.getWidget(0)).getWidget(0);
		grid = panel.getWidget(1);
		RootPanel.get().add(panel);
	}

	protected void gwtTearDown() {
		panel.removeFromParent();
	}

	public void testGridClicksMakeTheValueAndTellListeners() {
		final String[] heard = new String[1];
		panel.addActiveHourChangeHandler(new ActiveHourChangeEventHandler() {
			public void onActiveHourChange(ActiveHourChangeEvent event) {
				heard[0] = event.getActiveHourValue();
			}
		});
		assertEquals(ActiveHourPickerPanel.ALL_ACTIVE_HOUR_SET, panel.getSelectedValue());
		assertFalse(grid.isVisible());
		clickCell(radios, 1, 0);
		assertTrue(grid.isVisible());
		// Switching to the grid with no hour set reports an empty value, not seven blocks of
		// zeros.
		assertEquals("", panel.getSelectedValue());
		clickCell(grid, 3, 0); // all of Tuesday, which turns every hour header on
		clickCell(grid, 2, 1); // Monday 0:00
		clickCell(grid, 0, 24); // the 23:00 header is on, so 23:00 goes off every day
		clickCell(grid, 0, 24); // and now on every day
		String monday = "100000000000000000000001", allDay = "111111111111111111111111";
		String other = "000000000000000000000001";
		String v = days(monday, allDay, other, other, other, other, other);
		assertEquals(v, panel.getSelectedValue());
		assertEquals(v, heard[0]);
		assertEquals(174, v.length());
		panel.reset();
		assertEquals(ActiveHourPickerPanel.ALL_ACTIVE_HOUR_SET, panel.getValue());
		panel.setSelectedValue(v);
		assertTrue(grid.isVisible());
		assertEquals(v, panel.getSelectedValue());
		clickCell(radios, 0, 0);
		assertEquals(ActiveHourPickerPanel.ALL_ACTIVE_HOUR_SET, panel.getSelectedValue());
	}

	public void testHeadersFollowTheirCells() {
		clickCell(radios, 1, 0);
		clickCell(grid, 2, 3);
		clickCell(grid, 4, 3);
		clickCell(grid, 2, 3); // the hour header stays on for Wednesday
		assertEquals(days(ZERO, ZERO, "001000000000000000000000"), panel.getSelectedValue());
		clickCell(grid, 0, 3); // header on: clicking turns the hour off
		assertEquals("", panel.getSelectedValue());
		clickCell(grid, 0, 3); // both headers were cleared, so the next click turns the hour on
		clickCell(grid, 5, 0); // and Thursday's header, on through the hour, turns Thursday off
		String h = "001000000000000000000000";
		assertEquals(days(h, h, h, ZERO, h, h, h), panel.getSelectedValue());
	}

	public void testValueParsingAndValidation() {
		Heard heard = new Heard();
		assertTrue(panel.validate());
		String one = days("010000000000000000000000");
		// A trailing separator is accepted and dropped.
		panel.setSelectedValue(one + "|");
		assertEquals(one, panel.getSelectedValue());
		clickCell(radios, 0, 0);
		// Malformed values switch to the grid but keep its flags.
		panel.setSelectedValue(days("01000000000000000000000"));
		assertEquals(one, panel.getSelectedValue());
		// A digit other than 0 or 1 and, next, a value with only six blocks are rejected in the
		// same way.
		panel.setSelectedValue(days("010000000000000000000002"));
		panel.setSelectedValue(one.substring(0, one.lastIndexOf('|')));
		assertEquals(one, panel.getSelectedValue());
		panel.setSelectedValue(ActiveHourPickerPanel.EMPTY_ACTIVE_HOUR_SET);
		assertEquals("", panel.getSelectedValue());
		// An empty hour set fails validation and is expected to report deliveryTime/Error.
		assertFalse(panel.validate());
		assertEquals("[deliveryTime/Error]", heard.take());
		panel.setReset(false);
		// With reset turned off, setting the all-hours value still leaves the reported value
		// empty.
		panel.setSelectedValue(ActiveHourPickerPanel.ALL_ACTIVE_HOUR_SET);
		assertEquals("", panel.getSelectedValue());
		heard.registration.removeHandler();
	}
}
