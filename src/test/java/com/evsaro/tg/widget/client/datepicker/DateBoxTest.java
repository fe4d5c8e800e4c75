/*
 * Drives the single date box in its two modes. One closes as soon as a day is picked; the other
 * writes the pick into the box and waits for confirm or cancel. A close handler counts closes, and
 * the last test checks parsing of date strings by format.
 */
package com.evsaro.tg.widget.client.datepicker;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class DateBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private int closes;

	private Element open(DateBox box) {
		click(box.getElement());
		return last(".datebox-popup");
	}

	/**
	 * Each box starts on 2024-02-10 and adds to the test's close count.
	 */
	private DateBox box(boolean closedOnSelect, String format) {
		DateBox box = new DateBox(closedOnSelect, format);
		RootPanel.get().add(box);
		box.addCloseHandler(e -> closes++);
		box.setValue(date(2024, 2, 10));
		return box;
	}

	public void testPickOneDateInBothModesAndAnotherFormat() {
		DateBox pick = box(true, "yyyy-MM-dd");
		Element popup = open(pick);
		clickDay(all(popup, ".calendar").getItem(0), 15);
		assertNull(popup.getParentElement());
		assertEquals("2024-02-15", text(pick.getElement()));
		assertEquals(1, closes);

		DateBox confirm = box(false, "yyyy/MM/dd");
		assertEquals("2024/02/10", text(confirm.getElement()));
		popup = open(confirm);
		// Reopening keeps the value written in the box's own format.
		assertEquals("10", all(popup, ".calendar-selected").getItem(0).getInnerText());
		clickDay(all(popup, ".calendar").getItem(0), 20);
		assertEquals("2024/02/20", text(confirm.getElement()));
		// The second button cancels: the text returns to the stored value and no close is counted.
		click(all(popup, "button").getItem(1));
		assertNull(popup.getParentElement());
		assertEquals("2024/02/10", confirm.getStringValue());
		assertEquals(1, closes);

		popup = open(confirm);
		clickDay(all(popup, ".calendar").getItem(0), 20);
		// The first button confirms, storing the picked date and counting one close.
		click(all(popup, "button").getItem(0));
		assertEquals("2024/02/20", text(confirm.getElement()));
		assertEquals(date(2024, 2, 20), confirm.getValue());
		assertEquals(2, closes);
	}

	public void testCloseOnPickForwardsThePickAfterAnEmptyClose() {
		DateBox box = box(true, "yyyy-MM-dd");
		open(box);
		// The count is taken after the outside press, so only the close from the pick is measured.
		pressOutside();
		int before = closes;
		Element popup = open(box);
		clickDay(all(popup, ".calendar").getItem(0), 3);
		assertEquals(before + 1, closes);
	}

	public void testParseFromDateStringFollowsTheFormat() {
		assertEquals(date(2024, 2, 10), CalendarUtil.parseFromDateString("10.02.2024", "dd.MM.yyyy"));
		// Surrounding spaces are trimmed, and a one-digit month and day are accepted.
		assertEquals(date(2011, 3, 5), CalendarUtil.parseFromDateString(" 2011-3-5 ", "yyyy-MM-dd"));
		// An overflowing day rolls on: 2000 is a leap year, so February 30 is one day past the
		// 29th, March 1.
		assertEquals(date(2000, 3, 1), CalendarUtil.parseFromDateString("2000-02-30", "yyyy-MM-dd"));
		// Separators must match the format, so a dash-separated date under yyyy/MM/dd gives null.
		assertNull(CalendarUtil.parseFromDateString("2024-02-10", "yyyy/MM/dd"));
		assertNull(CalendarUtil.parseFromDateString("", "yyyy-MM-dd"));
	}
}
