/*
 * GWT tests for CampaignDatePicker: the start date defaults to today, a missing end date is
 * reported as the sentinel 2999-01-01, and both dates are picked from one popup calendar. Dates
 * are compared through getFormateDate's yyyy-MM-dd text, so the time of day does not affect the
 * comparisons.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;
import static com.evsaro.tg.widget.client.business.CampaignDatePicker.getFormateDate;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.DatePicker;

import java.util.Date;

public class CampaignDatePickerTest extends GWTTestCase {
	CampaignDatePicker w;

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	protected void gwtSetUp() {
		w = new CampaignDatePicker();
		RootPanel.get().add(w);
	}

	protected void gwtTearDown() {
		w.removeFromParent();
		// The popup is hidden as well, so an open calendar does not outlive the test.
		w.datePickerPanel.hide();
	}

	/**
	 * Today plus fromToday days; negative values go into the past.
	 */
	static Date days(int fromToday) {
		Date d = new Date();
		CalendarUtil.addDaysToDate(d, fromToday);
		return d;
	}

	public void testStartTodayNoEndAndPicking() {
		assertEquals(getFormateDate(new Date()), w.startDateTextBox.getText());
		assertEquals("2999-01-01", getFormateDate(w.getEndDate()));
		assertTrue(w.validate());
		clickCell(w.endRadioDivGroup, 1, 0);
		assertEquals("operatedisplay", w.endDateBlock.getClassName());
		// Choosing to set an end date without picking one leaves getEndDate null.
		assertNull(w.getEndDate());
		click(w.endDateBlock.getFirstChildElement().getNextSiblingElement()); // the end date's calendar icon
		assertTrue(w.datePickerPanel.isShowing());
		// The popup's Grid holds the DatePicker at (0, 0); the same picker also serves the start
		// date further down.
		DatePicker picker = (DatePicker) ((Grid) w.datePickerPanel.getWidget()).getWidget(0, 0);
		// Firing the value change is what closes the popup and fills in the end date.
		picker.setValue(days(3), true);
		assertFalse(w.datePickerPanel.isShowing());
		assertEquals(getFormateDate(days(3)), getFormateDate(w.getEndDate()));
		click(w.startDateImage.getElement());
		Date first = picker.getFirstDate(); // past days shown in the calendar cannot be picked
		// A shown day is enabled only if it is today or later; the text comparison works because
		// yyyy-MM-dd sorts in the same order as the dates.
		assertEquals(getFormateDate(first).compareTo(getFormateDate(days(0))) >= 0, picker.isDateEnabled(first));
		assertTrue(picker.isDateEnabled(days(0)));
		picker.setValue(days(3), true);
		// getValue is a two-element array holding the start, then the end.
		Date[] value = (Date[]) w.getValue();
		assertEquals(getFormateDate(days(3)), getFormateDate(value[0]));
		assertEquals(getFormateDate(days(3)), getFormateDate(value[1]));
		assertTrue(w.validate());
		clickCell(w.endRadioDivGroup, 0, 0);
		assertEquals("hidden", w.endDateBlock.getClassName());
		assertEquals("", w.endDateTextBox.getText());
		assertEquals("2999-01-01", getFormateDate(w.getEndDate()));
	}

	public void testStartAndEndRules() {
		Heard heard = new Heard();
		w.setStartDate(days(-1));
		assertFalse(w.validate());
		assertEquals("[startDayBeforeToday/Error]", heard.take());
		w.setEndDate(days(-2));
		assertFalse(w.validate());
		// Both errors are reported, the start error first.
		assertEquals("[startDayBeforeToday/Error, endDayBeforeStartDay/Error]", heard.take());
		w.setStartDate(days(2));
		w.setEndDate(days(1));
		assertFalse(w.validate());
		assertEquals("[endDayBeforeStartDay/Error]", heard.take());
		w.setEndDate(days(2));
		assertTrue(w.validate());
		// A date after the sentinel is treated as no end: the block is hidden and the sentinel is
		// returned.
		w.setEndDate(CampaignDatePicker.parseFormateDate("3000-05-05"));
		assertEquals("hidden", w.endDateBlock.getClassName());
		assertEquals("2999-01-01", getFormateDate(w.getEndDate()));
		w.setReset(false);
		w.reset();
		assertEquals(getFormateDate(days(2)), getFormateDate(w.getStartDate()));
		w.setReset(true);
		w.reset();
		assertEquals(getFormateDate(days(0)), getFormateDate(w.getStartDate()));
		assertEquals("[]", heard.take());
		heard.registration.removeHandler();
	}
}
