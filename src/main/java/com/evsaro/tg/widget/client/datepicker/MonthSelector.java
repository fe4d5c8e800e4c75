/*
 * Builds a one-row bar holding a previous arrow, a month list with a year list, and a next arrow,
 * and reports user moves to a shared HandlerManager as a MonthChangeEvent. A change to either
 * list, or a click on an arrow, reads the current month and year back from the two lists. The
 * arrows first move the selections by one month and then fire. setSelectedMonthYear only moves the
 * selections and fires nothing. setEvent must be called before the first user action, since firing
 * goes straight to that manager.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.ListBox;
import com.evsaro.tg.widget.client.datepicker.event.MonthChangeEvent;
import com.evsaro.tg.widget.client.datepicker.type.Month;
import com.evsaro.tg.widget.client.datepicker.type.MonthYearPair;

public class MonthSelector extends Composite {

	private Grid panel = new Grid(1, 3);

	private InlineLabel previousMonth = new InlineLabel("<<");

	private InlineLabel nextMonth = new InlineLabel(">>");

	// Month Selector
	private ListBox monthList = new ListBox();

	private ListBox yearList = new ListBox();

	private static final String MONTH_SELECTOR_PANEL = "month-selector-panel";

	/**
	 * Receives every MonthChangeEvent; it must be set through setEvent before any list change or
	 * arrow click reaches fireMonthChangeEvent.
	 */
	private HandlerManager event;
	
	/**
	 * Both bounds are inclusive, giving 91 year items with 2009 at index 0 and 2099 at index 90,
	 * so a step of one in the index is a step of one year, which the arrow handlers rely on.
	 */
	private int startYear = 2009;
	private int endYear = 2099;

	public MonthSelector() {
		setup();
		addHandler();
	}

	public void setEvent(HandlerManager event) {
		this.event = event;
	}

	private void setup() {
		panel.setCellPadding(0);
		panel.setCellSpacing(0);
		initWidget(panel);
		panel.setStyleName(MONTH_SELECTOR_PANEL);

		// previous month
		panel.setWidget(0, 0, previousMonth);

		// next month
		panel.setWidget(0, 2, nextMonth);

		FlowPanel monthSelectorPanel = new FlowPanel();

		monthSelectorPanel.add(monthList);
		monthSelectorPanel.add(yearList);

		// month list
		for (Month m : Month.values()) {
			// Each item keeps the month's number as its value, which getSelectedMonth and the
			// arrow handlers parse back and map with Month.fromValue.
			monthList.addItem(m.toText(), m.toValue() + "");
		}
		
		// year list
		for (int i = startYear; i <= endYear; i++) {
			// Text and value are the same decimal string, for example "2015", which
			// getSelectedYear parses back to an int.
			yearList.addItem(i + "", i + "");
		}
		
		panel.setWidget(0, 1, monthSelectorPanel);

	}

	public int getSelectedYear() {
		return Integer.parseInt(yearList.getValue(yearList.getSelectedIndex()));
	}

	public Month getSelectedMonth() {
		String monthValue = monthList.getValue(monthList.getSelectedIndex());
		return Month.fromValue(Integer.parseInt(monthValue));
	}

	/**
	 * Selects the matching month and year items without firing a MonthChangeEvent; a year outside
	 * 2009 to 2099 matches no item and leaves the year list as it was.
	 */
	public void setSelectedMonthYear(MonthYearPair monthYear) {
		// find out the month value
		for (int i = 0; i < monthList.getItemCount(); i++) {
			int monthValue = Integer.parseInt(monthList.getValue(i));

			if (Month.fromValue(monthValue) == monthYear.getMonth()) {

				monthList.setSelectedIndex(i);
				break;
			}
		}

		// find out the year value
		for (int i = 0; i < yearList.getItemCount(); i++) {
			if (Integer.parseInt(yearList.getValue(i)) == monthYear.getYear()) {

				yearList.setSelectedIndex(i);
				break;
			}
		}

	}

	private void addHandler() {
		monthList.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(ChangeEvent event) {
				// Either list change rebuilds the pair from both lists, so a new month keeps the
				// current year and a new year keeps the current month.
				fireMonthChangeEvent(new MonthYearPair(getSelectedMonth(),
						getSelectedYear()));
			}

		});

		yearList.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(ChangeEvent event) {
				fireMonthChangeEvent(new MonthYearPair(getSelectedMonth(),
						getSelectedYear()));
			}

		});

		previousMonth.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				MonthYearPair preMonthYear = Month
						.getPreviousMonth(new MonthYearPair(
								getSelectedMonth(), getSelectedYear()));
				
				// When the earlier month falls before startYear the click is ignored: both lists
				// stay as they are and no event fires.
				if (preMonthYear.getYear() < startYear) {
					return;
				}

				for (int i = 0; i < monthList.getItemCount(); i++) {
					int monthValue = Integer.parseInt(monthList.getValue(i));

					if (Month.fromValue(monthValue) == preMonthYear.getMonth()) {

						monthList.setSelectedIndex(i);
						break;
					}
				}

				// The month list has just been updated but the year list has not, so
				// getSelectedYear still returns the old year here; because years are consecutive,
				// going from 2015 at index 6 to 2014 means index 5.
				if (preMonthYear.getYear() != getSelectedYear()) {
					yearList.setSelectedIndex(yearList.getSelectedIndex() - 1);
				}

				fireMonthChangeEvent(preMonthYear);
			}

		});

		nextMonth.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				MonthYearPair nextMonthYear = Month
						.getNextMonth(new MonthYearPair(getSelectedMonth(),
								getSelectedYear()));

				// Mirrors the previous-month guard: a month past endYear is ignored.
				if (nextMonthYear.getYear() > endYear) {
					return;
				}
				
				for (int i = 0; i < monthList.getItemCount(); i++) {
					int monthValue = Integer.parseInt(monthList.getValue(i));

					if (Month.fromValue(monthValue) == nextMonthYear.getMonth()) {

						monthList.setSelectedIndex(i);
						break;
					}
				}

				// As above, a different year steps the index up by one, so going from 2015 at
				// index 6 to 2016 means index 7.
				if (nextMonthYear.getYear() != getSelectedYear()) {
					yearList.setSelectedIndex(yearList.getSelectedIndex() + 1);
				}

				fireMonthChangeEvent(nextMonthYear);
			}

		});

	}

	// Fire month change event
	private void fireMonthChangeEvent(MonthYearPair monthYear) {
		// Handlers registered on the shared manager under MonthChangeEvent.getType() receive the
		// pair.
		event.fireEvent(new MonthChangeEvent(monthYear));
	}

}
