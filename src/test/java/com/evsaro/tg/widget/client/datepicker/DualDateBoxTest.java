/*
 * Tests the range box: the shortcut list and the range each shortcut writes, computed here from
 * today's date, and a custom range picked in two calendars between a start date and a deadline.
 * The direction decides whether the calendars or the shortcuts come first in the popup, and
 * excluded shortcuts are hidden.
 */
package com.evsaro.tg.widget.client.datepicker;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.datepicker.DualDateBox.DualDateBoxDirection;
import com.evsaro.tg.widget.client.datepicker.type.ShortcutDate;
import com.evsaro.tg.widget.democlient.datepicker.DatepickerView;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Date;

/**
 * The Date constructor and getters used for today's offsets are deprecated.
 */
@SuppressWarnings("deprecation")
public class DualDateBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private int closes;

	private Element open(DualDateBox box) {
		click(box.getElement());
		return last(".dualdatebox-popup");
	}

	private static final Date NOW = new Date();

	/**
	 * The Date constructor rolls an out-of-range day into the next or previous month, so offsets
	 * may cross month ends.
	 */
	private static String day(int offset) {
		return DateTimeFormat.getFormat("yyyy-MM-dd").format(
				new Date(NOW.getYear(), NOW.getMonth(), NOW.getDate() + offset));
	}

	/**
	 * A one-day range is written as a single date, otherwise as from / to.
	 */
	private static String range(int from, int to) {
		return from == to ? day(from) : day(from) + " / " + day(to);
	}

	public void testEachShortcutShowsItsRangeInsideDatepickerView() {
		DatepickerView view = new DatepickerView();
		RootPanel.get().add(view);
		DualDateBox box = view.getDatePicker();
		box.addCloseHandler(e -> closes++);
		assertEquals("请选择时间范围", text(box.getElement()));
		// Days since Monday and since the 1st; today itself is left out by default.
		int week = (NOW.getDay() + 6) % 7;
		int month = NOW.getDate() - 1;
		// Day 0 of this month is the last day of the previous one, so its date is that month's
		// length. On the 15th after a 31-day month, last month is range(-45, -15).
		Date lastMonthEnd = new Date(NOW.getYear(), NOW.getMonth(), 0);
		String[] expected = { range(0, 0), range(-1, -1), range(-7, -1),
				range(-week, week == 0 ? 0 : -1), range(-week - 7, -week - 1),
				range(-month, month == 0 ? 0 : -1),
				range(-month - lastMonthEnd.getDate(), -month - 1) };
		for (int i = 0; i < expected.length; i++) {
			Element popup = open(box);
			// The list items follow the order of ShortcutDate.values(), and each click closes the
			// popup and counts one close.
			click(all(popup, "li").getItem(i));
			assertNull(popup.getParentElement());
			assertEquals(expected[i], text(box.getElement()));
			assertEquals(ShortcutDate.values()[i], box.getSelectedShortcurDate());
		}
		assertEquals(expected.length, closes);
	}

	public void testCustomRangeWithinStartDateAndDeadlineOnTheLeft() {
		DualDateBox box = new DualDateBox(DualDateBoxDirection.Left);
		RootPanel.get().add(box);
		box.addCloseHandler(e -> closes++);
		box.setStartDate(date(2024, 2, 5));
		box.setDeadline(date(2024, 3, 20));
		box.setValue(date(2024, 2, 10), date(2024, 2, 12));
		Element popup = open(box);
		NodeList<Element> panels = all(popup, ".dualdatebox-dp-panel, .dualdatebox-sd-panel");
		assertTrue(panels.getItem(0).hasClassName("dualdatebox-dp-panel"));
		// On the left, the calendars come first and the shortcut list takes the
		// dualdatebox-shortcut-right class.
		assertTrue(all(popup, "ul").getItem(0).hasClassName("dualdatebox-shortcut-right"));
		NodeList<Element> calendars = all(popup, ".calendar");
		NodeList<Element> begin = cells(calendars.getItem(0));
		// 2024-02-01 is a Thursday, so the 4th and 5th sit in cells 6 and 7.
		assertTrue(begin.getItem(6).hasClassName("calendar-hidden"));
		assertFalse(begin.getItem(7).hasClassName("calendar-hidden"));
		// The first calendar picks the start and the second the end, and the box text follows
		// before confirming.
		clickDay(calendars.getItem(0), 8);
		clickDay(calendars.getItem(1), 14);
		assertEquals("2024-02-08 / 2024-02-14", text(box.getElement()));
		NodeList<Element> buttons = all(popup, "button");
		click(buttons.getItem(0));
		assertNull(popup.getParentElement());
		assertEquals(1, closes);

		popup = open(box);
		clickDay(all(popup, ".calendar").getItem(1), 20);
		// The second button cancels, keeping the confirmed range and counting no close.
		click(all(popup, "button").getItem(1));
		assertEquals("2024-02-08 / 2024-02-14", text(box.getElement()));
		assertEquals(1, closes);
	}

	public void testExcludedShortcutsAndLabelsOnTheRight() {
		DualDateBox box = new DualDateBox(DualDateBoxDirection.Right, true);
		RootPanel.get().add(box);
		box.setExcludingShortcutDates(new ShortcutDate[] { ShortcutDate.Today });
		Element popup = open(box);
		NodeList<Element> panels = all(popup, ".dualdatebox-dp-panel, .dualdatebox-sd-panel");
		// On the right, the shortcut panel comes first.
		assertTrue(panels.getItem(0).hasClassName("dualdatebox-sd-panel"));
		NodeList<Element> items = all(popup, "li");
		// The excluded Today item is hidden with display none, while the others have no display
		// value set.
		assertEquals("none", items.getItem(0).getStyle().getDisplay());
		assertEquals("", items.getItem(1).getStyle().getDisplay());
		click(items.getItem(1));
		// Picking yesterday here writes the shortcut's label rather than dates.
		assertEquals("昨天", text(box.getElement()));
	}
}
