/*
 * Shows one month as a grid: a header row of weekday names, then six rows of seven clickable
 * labels backed by a list of 42 dates that also covers days of the previous and next months.
 * resetCalendar rebuilds that list for a month and year, writes the day numbers into the labels
 * and restyles every cell. Restyling marks days outside the begin/end bounds as hidden, days of
 * other months, the selected day and today. A click maps the cell back to its date, stores it as
 * the selection and fires a DateChangeEvent on the HandlerManager given through setEvent. setEvent
 * and a first resetCalendar must both happen before any cell is clicked.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.InlineLabel;
import com.evsaro.tg.widget.client.datepicker.event.DateChangeEvent;
import com.evsaro.tg.widget.client.datepicker.type.Month;
import com.evsaro.tg.widget.client.datepicker.type.MonthYearPair;
import com.evsaro.tg.widget.client.datepicker.type.Week;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarView extends Composite {
	/**
	 * Resized in setup to weeksPerMonth + 1 rows; the extra top row holds the weekday header and
	 * has no click handlers.
	 */
	private Grid panel = new Grid();
	private Week theFirstWeek = Week.Monday;// 每周的第一天
	private int weeksPerMonth = 6;// 日历每月6周
	private int daysPerWeek = Week.values().length;// 日历每周七天
	/**
	 * Index k maps to grid row k / daysPerWeek + 1 and column k % daysPerWeek.
	 */
	private List<Date> datesOfMonth = new ArrayList<Date>();// 当月日历每天的日期：42天
	/**
	 * onCellClick fires through this without a null check, so it must be set before the first
	 * click.
	 */
	private HandlerManager event;
	private Date selectedDate;// 当前选择的日期
	private Month selectedMonth;// 当前选择的月份
	private int selectedYear;// 当前选择的年份
	/**
	 * Read once when the view is built, so the today marker stays on that day for the life of the
	 * widget.
	 */
	private Date today = CalendarUtil.getToday();// 当前系统时间
	/**
	 * Inclusive day bounds, null meaning unbounded; days before beginDate or after endDate get the
	 * hidden style and ignore clicks.
	 */
	private Date beginDate;
	private Date endDate;
	
	private static String PANEL_STYLE = "calendar";
	private static String PANEL_HEADER_STYLE = "calendar-header";
	private static String PANEL_BODY_STYLE = "calendar-body";
	
	private static String CELL_DEFAULT_STYLE = "calendar-cell";
	private static String CELL_HIDDEN_STYLE = "calendar-hidden";
	private static String CELL_TODAY_STYLE = "calendar-today";
	private static String CELL_SELECTED_STYLE = "calendar-selected";
	private static String CELL_ANOTHER_MONTH_STYLE = "calendar-another-month";

	public CalendarView() {
		setup();
	}

	public void setEvent(HandlerManager event) {
		this.event = event;
	}

	private void setup() {
		panel.setStyleName(PANEL_STYLE);
		panel.setBorderWidth(0);
		panel.setCellPadding(0);
		panel.setCellSpacing(0);
		// 创建完整面板
		initWidget(panel);
		// 初始化日历面板结构：表头1行 + 6行（周）×7列（天）
		panel.resize(weeksPerMonth + 1, daysPerWeek);
		// 初始化日历、日历头style
		panel.getRowFormatter().setStyleName(0, PANEL_HEADER_STYLE);
		for (int i = 1; i < weeksPerMonth + 1; i++) {
			panel.getRowFormatter().setStyleName(i, PANEL_BODY_STYLE);
		}
		// 初始化日历每天InlineLabel
		for (int row = 1; row <= weeksPerMonth; row++) {
			for (int col = 0; col < daysPerWeek; col++) {
				final int currentRow = row;
				final int currentCol = col;
				InlineLabel cell = new InlineLabel();
				cell.setText("");
				panel.setWidget(row, col, cell);
				cell.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						onCellClick(currentRow, currentCol);
					}
				});
			}
		}
		// 初始化日历头(周)
		int i = 0;
		// Uses theFirstWeek, the same start day that resetDatesOfMonth uses, so the column labels
		// and the dates stay aligned.
		for (Week w : Week.getWeeksStartByOneWeek(theFirstWeek)) {
			panel.setText(0, i, w.toText());
			i++;
		}
	}

	/*
	 * 点击事件
	 */
	private void onCellClick(int row, int col) {
		// Turns the cell back into its list index; for example row 3, column 2 gives 7 * 2 + 2 =
		// 16.
		int dateCursor = daysPerWeek * (row - 1) + col;
		Date date = datesOfMonth.get(dateCursor);
		String cellStyle = panel.getCellFormatter().getStyleName(row, col);
		// Reads the style set by the last restyle instead of comparing dates again, so
		// out-of-range days stay unclickable only after a restyle.
		if (cellStyle.contains(CELL_HIDDEN_STYLE)) {
			return;
		}
		selectedDate = CalendarUtil.copyDate(date, 0);
		MonthYearPair monthYear = CalendarUtil.getMonthYearPairByDate(date);
		// Fired before the grid is redrawn, so DatePicker's handler moves the month selector
		// first.
		event.fireEvent(new DateChangeEvent(selectedDate));
		// Clicking a day of the neighbouring month switches the whole grid to that month;
		// otherwise only the styles change, moving the selected marker.
		if (monthYear.getMonth() != this.selectedMonth) {
			resetCalendar(monthYear.getMonth(), monthYear.getYear());
		} else {
			resetCalendarCellStyle();
		}
	}

	public Date getSelectedDate() {
		if (selectedDate == null)
			return null;
		else
			return CalendarUtil.copyDate(selectedDate, 0);
	}

	public void setSelectedDate(Date selectedDate) {
		if (selectedDate != null) {
			this.selectedDate = CalendarUtil.copyDate(selectedDate, 0);
		} else {
			this.selectedDate = null;
		}
	}

	/**
	 * These setters store copies but do not restyle, so a new bound takes effect on the next
	 * resetCalendar or click.
	 */
	public void setBeginDate(Date beginDate) {
		if (beginDate != null) {
			this.beginDate = CalendarUtil.copyDate(beginDate, 0);
		} else {
			this.beginDate = null;
		}
	}

	public void setEndDate(Date endDate) {
		if (endDate != null) {
			this.endDate = CalendarUtil.copyDate(endDate, 0);
		} else {
			this.endDate = null;
		}
	}
	public Date getBeginDate() {
		return this.beginDate;
	}
	public Date getEndDate() {
		return this.endDate;
	}
	/**
	 * 重新设置日历数据显示:重新计算当月 日历每天日期、 日历每天icon颜色、样式（选中日期、今日日期、其他月份日期）
	 */
	public void resetCalendar(Month month, int year) {
		// Stores the month that resetCalendarCellStyle and onCellClick compare each date against,
		// before the list is refilled.
		this.selectedMonth = month;
		this.selectedYear = year;
		resetDatesOfMonth(month, year);
		int dateCursor = 0;
		for (int row = 1; row <= weeksPerMonth; row++) {
			for (int col = 0; col < daysPerWeek; col++) {
				InlineLabel cell = (InlineLabel) panel.getWidget(row, col);
				cell.setText(datesOfMonth.get(dateCursor).getDate() + "");
				dateCursor++;
			}
		}
		resetCalendarCellStyle();
	}

	/**
	 * setStyleName replaces whatever the cell had, so each pass clears stale selected or today
	 * markers before it applies one base style and at most one marker.
	 */
	private void resetCalendarCellStyle() {
		int dateCursor = 0;
		String defaultStyle = CELL_DEFAULT_STYLE;
		for (int row = 1; row <= weeksPerMonth; row++) {
			for (int col = 0; col < daysPerWeek; col++) {
				// The range test comes first, so an out-of-range day is hidden even in the shown
				// month; && binds tighter than ||, so each bound is tested only when it is set.
				if (beginDate != null && (CalendarUtil.compareDay(beginDate, datesOfMonth.get(dateCursor)) > 0) ||
					(endDate != null && (CalendarUtil.compareDay(endDate, datesOfMonth.get(dateCursor)) < 0))) {
					defaultStyle = CELL_HIDDEN_STYLE;
				} else if(selectedMonth != CalendarUtil.getMonthYearPairByDate(datesOfMonth.get(dateCursor)).getMonth()) {
					defaultStyle = CELL_ANOTHER_MONTH_STYLE;
				} else {
					defaultStyle = CELL_DEFAULT_STYLE;
				}
				panel.getCellFormatter().setStyleName(row, col,defaultStyle);
				// The selected marker takes precedence over the today marker on the same day.
				if (selectedDate != null
						&& CalendarUtil.isSameDay(selectedDate, datesOfMonth.get(dateCursor))) {
					panel.getCellFormatter().addStyleName(row, col,
							CELL_SELECTED_STYLE);
				} else if (CalendarUtil.isSameDay(today,
						datesOfMonth.get(dateCursor))) {
					panel.getCellFormatter().addStyleName(row, col,
							CELL_TODAY_STYLE);
				}
				dateCursor++;
			}
		}
	}

	/**
	 * Fills the dates in display order as day offsets from the 1st through copyDate: preceding
	 * days, the month itself, then following days.
	 */
	private void resetDatesOfMonth(Month month, int year) {
		datesOfMonth.clear();
		Week startWeek = CalendarUtil.getFirstWeekOfMonth(month, year);
		Week endWeek = CalendarUtil.getEndWeekOfMonth(month, year);
		Date firstDateOfThisMonth = CalendarUtil.getFirstDateOfMonth(month,year);
		int remainDaysOfLastMonth = Week.getCostDays(startWeek, theFirstWeek);
		int startDaysOfNextMonth = Week.getRemainDays(endWeek, theFirstWeek);
		int daysOfThisMonth = CalendarUtil.getDaysOfMonth(month, year);
		// A zero count is replaced by a full week, so at least one day of the previous month
		// always comes first.
		if (remainDaysOfLastMonth == 0)
			remainDaysOfLastMonth = daysPerWeek;
		// Same rule at the end: at least one following day is added, even when the month ends in
		// the last column.
		if (startDaysOfNextMonth == 0)
			startDaysOfNextMonth = daysPerWeek;
		// Counting down adds the oldest day first; with 3 leading days the list starts at offsets
		// -3, -2, -1 and the 1st lands at index 3.
		for (int i = remainDaysOfLastMonth; i > 0; i--) {
			datesOfMonth.add(CalendarUtil.copyDate(firstDateOfThisMonth,-i));
		}
		for (int i = 0; i < daysOfThisMonth + startDaysOfNextMonth; i++) {
			datesOfMonth.add(CalendarUtil.copyDate(firstDateOfThisMonth,i));
		}
		// Pads the list up to weeksPerMonth * daysPerWeek entries, because resetCalendar and the
		// click handler index every cell. Entry i lies i - remainDaysOfLastMonth days after the 1st.
		for (int i = datesOfMonth.size(); i < weeksPerMonth * daysPerWeek; i++) {
			datesOfMonth.add(CalendarUtil.copyDate(firstDateOfThisMonth,i - remainDaysOfLastMonth));
		}
	}

}
