/*
 * Builds a date picker from a month selector and a calendar view. It moves through months and
 * years with the selector's arrows and lists, checks the grid text and checks which picks the
 * begin and end dates allow.
 */
package com.evsaro.tg.widget.client.datepicker;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.datepicker.type.Month;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Date;

public class DatePickerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Joins the cell texts with | after every seventh and a space otherwise, so each week reads as
	 * one row.
	 */
	private static String grid(Element calendar) {
		StringBuilder s = new StringBuilder();
		NodeList<Element> cells = cells(calendar);
		for (int i = 0; i < cells.getLength(); i++) {
			s.append(cells.getItem(i).getInnerText()).append(i % 7 == 6 ? "|" : " ");
		}
		return s.toString();
	}

	private Date picked;

	public void testNavigateMonthsAndYearsAndPickWithinBounds() {
		MonthSelector selector = new MonthSelector();
		CalendarView view = new CalendarView();
		DatePicker picker = new DatePicker(selector, view);
		RootPanel.get().add(picker);
		picker.addValueChangeHandler(e -> picked = e.getValue());
		picker.setValue(date(2023, 12, 20), true);
		assertTrue(CalendarUtil.isSameDay(date(2023, 12, 20), picked));
		picked = null;
		NodeList<Element> arrows = all(selector.getElement(), "span");
		NodeList<Element> lists = all(selector.getElement(), "select");

		// The second arrow moves to the next month. Weeks start on Monday and January 2024 starts
		// on one, so a whole week of December comes first.
		click(arrows.getItem(1));
		assertEquals(Month.January, selector.getSelectedMonth());
		assertEquals(2024, selector.getSelectedYear());
		assertTrue(grid(view.getElement()).startsWith("25 26 27 28 29 30 31|1 2 3"));
		// The first arrow goes back. December 2023 starts on a Friday, so its grid opens on Monday
		// 27 November.
		click(arrows.getItem(0));
		assertTrue(grid(view.getElement()).startsWith("27 28 29 30 1 2 3|"));
		// From this index, the year list starts at 2009, so index 16 is 2025; month index 1 is
		// February.
		choose(lists.getItem(1), 2025 - 2009);
		choose(lists.getItem(0), 1);
		assertEquals(Month.February, selector.getSelectedMonth());
		assertEquals(2025, selector.getSelectedYear());
		assertTrue(grid(view.getElement()).startsWith("27 28 29 30 31 1 2|3"));

		picker.setBeginDate(date(2025, 2, 10));
		picker.setEndDate(date(2025, 2, 20));
		picker.resetCalendar();
		// Days 5 and 21 fall outside the bounds of 10 to 20, so their clicks fire no event and
		// leave the value on 2023-12-20.
		clickDay(view.getElement(), 5);
		clickDay(view.getElement(), 21);
		assertNull(picked);
		assertTrue(CalendarUtil.isSameDay(date(2023, 12, 20), picker.getValue()));
		clickDay(view.getElement(), 15);
		assertTrue(CalendarUtil.isSameDay(date(2025, 2, 15), picked));
		assertTrue(CalendarUtil.isSameDay(date(2025, 2, 15), picker.getValue()));
	}

	/**
	 * Six rows of seven make 42 cells: three January days, the 29 days of February 2024 and ten
	 * March days.
	 */
	public void testFebruary2024GridRunsOnPastTheMonthEnd() {
		CalendarView view = new CalendarView();
		view.resetCalendar(Month.February, 2024);
		assertEquals("29 30 31 1 2 3 4|5 6 7 8 9 10 11|12 13 14 15 16 17 18|19 20 21 22 23 24 25|"
				+ "26 27 28 29 1 2 3|4 5 6 7 8 9 10|", grid(view.getElement()));
	}
}
