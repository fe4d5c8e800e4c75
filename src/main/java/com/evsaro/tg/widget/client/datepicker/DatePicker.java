/*
 * Stacks a month selector above a calendar grid and exposes the selected day as a HasValue of
 * Date. Both children share one HandlerManager. A month change from the selector redraws the
 * calendar for that month. A day click in the calendar moves the selector to that day's month and
 * fires a select event from this widget. The selected date itself is held only by the
 * CalendarView.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasValue;
import com.evsaro.tg.widget.client.datepicker.event.DateChangeEvent;
import com.evsaro.tg.widget.client.datepicker.event.DateChangeHandler;
import com.evsaro.tg.widget.client.datepicker.event.MonthChangeEvent;
import com.evsaro.tg.widget.client.datepicker.event.MonthChangeHandler;
import com.evsaro.tg.widget.client.datepicker.event.SelectDateEvent;
import com.evsaro.tg.widget.client.datepicker.type.MonthYearPair;

import java.util.Date;

public class DatePicker extends Composite implements HasValue<Date> {
	private Grid panel = new Grid(2, 1);
	private final MonthSelector monthSelector;
	private final CalendarView calendarView;
	/**
	 * Created with a null source and handed to both children in the constructor before setup, so
	 * their events reach the handlers added in addHandler.
	 */
	private HandlerManager event = new HandlerManager(null);
	private Date today = CalendarUtil.getToday();
	private static final String DATEPICKER_PANEL = "datepicker-panel";

	public DatePicker() {
		this(new MonthSelector(), new CalendarView());
	}

	public DatePicker(MonthSelector monthSelector, CalendarView calendarView) {
		this.monthSelector = monthSelector;
		this.calendarView = calendarView;
		this.monthSelector.setEvent(event);
		this.calendarView.setEvent(event);
		setup();
		addHandler();
	}

	@Override
	public Date getValue() {
		return calendarView.getSelectedDate();
	}

	@Override
	public void setValue(Date value) {
		setValue(value, false);
	}

	@Override
	public void setValue(Date value, boolean updateCalendar) {
		// A null value only clears the selection and leaves the selector and grid as they are,
		// even when updateCalendar is true.
		if (value == null) {
			calendarView.setSelectedDate(null);
			return;
		}
		monthSelector.setSelectedMonthYear(CalendarUtil.getMonthYearPairByDate(value));
		calendarView.setSelectedDate(value);
		// The selector always follows a non-null date, but the grid is redrawn and the select
		// event fired only when updateCalendar is true.
		if (updateCalendar) {
			this.resetCalendar();
			fireSelectDateEvent(value);
		}
	}
	
	public void setBeginDate(Date date){
		calendarView.setBeginDate(date);
	}
	
	public void setEndDate(Date date){
		calendarView.setEndDate(date);
	}
	
	public Date getBeginDate(){
		return calendarView.getBeginDate();
	}
	
	public Date getEndDate(){
		return calendarView.getEndDate();
	}

	public void resetCalendar() {
		calendarView.resetCalendar(monthSelector.getSelectedMonth(),monthSelector.getSelectedYear());
	}

	public void resetMonthSelector(Date date) {
		// A null date keeps the current month and only redraws it.
		if (date != null){
			monthSelector.setSelectedMonthYear(CalendarUtil.getMonthYearPairByDate(date));
		}
			resetCalendar();
	}

	private void setup() {
		panel.setStyleName(DATEPICKER_PANEL);
		panel.setCellPadding(0);
		panel.setCellSpacing(0);
		initWidget(panel);
		panel.setWidget(0, 0, monthSelector);
		panel.setWidget(1, 0, calendarView);
		// Fills the grid for today's month at construction, so the calendar's date list exists
		// before any cell can be clicked.
		resetMonthSelector(today);
	}

	private void addHandler() {
		event.addHandler(MonthChangeEvent.getType(), new MonthChangeHandler() {

			@Override
			public void doMonthChange(MonthChangeEvent event) {
				MonthYearPair monthYear = event.getMonthYearPair();
				calendarView.resetCalendar(monthYear.getMonth(),monthYear.getYear());
			}
		});
		event.addHandler(DateChangeEvent.getType(), new DateChangeHandler() {

			@Override
			public void doDateChange(DateChangeEvent event) {
				// Keeps the selector in step when the click lands on a day of a neighbouring
				// month.
				monthSelector.setSelectedMonthYear(CalendarUtil.getMonthYearPairByDate(event.getSelectedDate()));
				fireSelectDateEvent(event.getSelectedDate());
			}

		});
	}

	private void fireSelectDateEvent(Date date) {
		// Passes this widget as the source, the same widget whose handler list
		// addValueChangeHandler registers on.
		SelectDateEvent.fireIfNotEqualDates(this, null, date);
	}
	
    public HandlerRegistration addValueChangeHandler(ValueChangeHandler<Date> handler) {
        return addHandler(handler, ValueChangeEvent.getType());
    }

}
