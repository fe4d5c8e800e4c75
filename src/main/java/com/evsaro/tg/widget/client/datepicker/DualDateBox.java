/*
 * A GWT composite that shows a read-only text box and, on click or focus, opens an auto-hiding
 * popup holding a list of shortcut date ranges and a two-calendar custom range picker. The
 * constructor builds the layout in setup and then wires every listener in addHandler. show either
 * shows only the shortcut column or also the calendars through showDatePicker. Shortcut clicks,
 * confirm and cancel all end in hide, which fires the popup close handler. The fields
 * previousShortcutDate, previousDateString, setUserdefinedDate and confirmSelected carry the
 * selection across these steps. The close handler decides whether the new text is kept or rolled
 * back. getValue_2 reads the range back from the text or the last shortcut.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.evsaro.tg.widget.client.datepicker.type.ShortcutDate;
import com.evsaro.tg.widget.client.datepicker.type.Week;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DualDateBox extends Composite {

	/**
	 * Decides which side of the popup the calendars occupy; the shortcut list takes the other
	 * side.
	 */
	public enum DualDateBoxDirection {
		Left("left"), 
		Right("right");
		
		private DualDateBoxDirection(String direction) {
			this.direction = direction;
		}
		
		private final String direction;
		
		/**
		 * Any string other than "left", ignoring case, gives Right; a null argument throws
		 * NullPointerException because equalsIgnoreCase is called on it.
		 */
		public static DualDateBoxDirection getDirection(String direction){
			if(direction.equalsIgnoreCase("left")){
				return DualDateBoxDirection.Left;
			}else{
				return DualDateBoxDirection.Right;
			}
		}
		
		/**
		 * Returns the lowercase key, which setup passes back through setDirection, so it must stay
		 * parseable by fromString and getDirection.
		 */
		public String toString(){
			return this.direction;
		}
		
		/**
		 * Null-tolerant variant of getDirection: null and unknown strings both fall back to Right.
		 */
		public static DualDateBoxDirection fromString(String direction){
			if(direction == null){
				return DualDateBoxDirection.Right;
			}else if(direction.equalsIgnoreCase("left")){
				return DualDateBoxDirection.Left;
			}else{
				return DualDateBoxDirection.Right;
			}
		}
	};

	/** 一周的始日 周日/周一 */
	private Week theFirstWeek = Week.Monday;
	
	private static final String DUALDATE_BOX_PANEL = "dualdatebox";
	private static final String DUALDATE_BOX_DATEPICKER_PANEL = "dualdatebox-dp-panel";

	private static final String DUALDATE_BOX_SHORTCUTDATE_PANEL = "dualdatebox-sd-panel";

	private static final String POPUP_PANEL_STYLE = "dualdatebox-popup";

	private static final String DATEPICKER_PANEL_STYLE = "dualdatebox-datepicker";

	private static final String SHORTCUTDATE_PANEL_RIGHT_STYLE = "dualdatebox-shortcut-right";

	private static final String SHORTCUTDATE_PANEL_LEFT_STYLE = "dualdatebox-shortcut-left";

	private static final String BUTTON_PANEL_STYLE = "dualdatebox-btns";
	private static final String CONFIRM_STYLE = "btn21-blue";
	private static final String CANCEL_STYLE = "btn21-blue";

	private static final String SHORTCUTDATE_PANEL_SELECTED_STYLE = "dualdatebox-shortcut-active";

	private static final String SHORTCUTDATE_PANEL_SELECTED_USER_DEFINED_STYLE = "dualdatebox-shortcut-userdefined-active";

	private static final String SHORTCUTDATE_PANEL_USER_DEFINED_STYLE = "dualdatebox-shortcut-userdefined";

	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	private static final String DATE_SPLITER = " / ";
	
	private static final String DATE_SELECT_NOTICE = "请选择时间范围";
	
	private static final String INPUT_DEFAULT_STYLE = "datebox-input-default";
	private static final String INPUT_SET_VALUE_STYLE = "datebox-input";

	private static final int DUAL_DATEPICKER_WIDTH = 319;

	private static final int SHORTCUTDATE_PANEL_WIDTH = 156;
	private static final int INPUT_WIDTH = 166;

	/**
	 * Added to the input box's absolute top in both show and showDatePicker, so the popup opens
	 * just below the box.
	 */
	private static final int POPUP_PANEL_OFFSETTOP = 21;

	/**
	 * The true argument makes the popup auto-hide on outside clicks, and that path also ends in
	 * the close handler below.
	 */
	private final PopupPanel popupPanel = new PopupPanel(true);
	
	/**
	 * Only one external listener is kept; it is called only when the popup closes after a
	 * confirmed selection.
	 */
	private CloseHandler<PopupPanel> customCloseHandler;
	private final FlowPanel panel = new FlowPanel();
	private final FlowPanel leftPanel = new FlowPanel();
	private final FlowPanel rightPanel = new FlowPanel();

	/** 日期选择面板 */
	private final FlowPanel datePickerPanel = new FlowPanel();

	/**
	 * Row 0 holds the two caption cells and row 1 the begin and end calendars; setStyle styles
	 * these four cells by the same coordinates.
	 */
	private final Grid dateSubPickerPanel = new Grid(2, 2);

	private final ShortcutDatePanel shortcutDatePanel = new ShortcutDatePanel();

	private final TextBox inputBox = new TextBox();

	private final DatePicker beginDatePicker = new DatePicker();

	private final DatePicker endDatePicker = new DatePicker();

	private final FlowPanel buttonPanel = new FlowPanel();

	private final Button confirm = new Button("确定");

	private final Button cancel = new Button("取消");

	/**
	 * The same pattern formats the text in setInputValue and parses it back in getValue_2, so the
	 * two must agree for the text to round-trip.
	 */
	private final String dateFormat;

	private DualDateBoxDirection direction;

	/**
	 * When true, a shortcut click writes the shortcut's label into the box instead of the
	 * formatted range; getValue_2 then recomputes the range from previousShortcutDate rather than
	 * parsing the text.
	 */
	private final boolean showShortcutDateInTextBox;

	/** 是否包含今天的数据 */
	private boolean includeToday = false;

	/** 上一次选择的快捷日期 */
	private ShortcutDate previousShortcutDate;

	/** 上一次的输入框中的日期字符串 */
	private String previousDateString;

	/** 是否设置了自定义日期 */
	private boolean setUserdefinedDate;

	/** 确定键是否点击过 */
	private boolean confirmSelected;

	/** 选择范围的最大值 */
	private Date deadline;

	/** 选择范围的最小值 */
	private Date startDate;

	/**
	 * Defaults to calendars on the right, the default pattern, and formatted ranges in the box.
	 */
	public DualDateBox() {
		this(DualDateBoxDirection.Right, DEFAULT_DATE_FORMAT, false);
	}

	public DualDateBox(boolean showShortcutDateInTextBox) {
		this(DualDateBoxDirection.Right, DEFAULT_DATE_FORMAT,
				showShortcutDateInTextBox);
	}

	public DualDateBox(DualDateBoxDirection direction) {
		this(direction, DEFAULT_DATE_FORMAT, false);
	}

	public DualDateBox(DualDateBoxDirection direction,
			boolean showShortcutDateInTextBox) {
		this(direction, DEFAULT_DATE_FORMAT, showShortcutDateInTextBox);
	}

	/**
	 * direction must be assigned before setup, because setup calls direction.toString(); passing a
	 * null direction therefore throws there.
	 */
	public DualDateBox(DualDateBoxDirection direction, String dateFormat,
			boolean showShortcutDateInTextBox) {
		this.direction = direction;
		if (dateFormat != null) {
			this.dateFormat = dateFormat;
		} else {
			this.dateFormat = DEFAULT_DATE_FORMAT;
		}
		this.showShortcutDateInTextBox = showShortcutDateInTextBox;
		// The text box is the visible widget; the popup is a separate panel positioned relative to
		// it.
		initWidget(inputBox);
		// setup builds the widget tree first, then addHandler attaches listeners to those
		// already-built widgets.
		setup();
		addHandler();
	}

	private void setup() {
		// Both side containers stay hidden until show decides which of them to reveal.
		this.leftPanel.setVisible(false);
		this.rightPanel.setVisible(false);
		this.panel.add(this.leftPanel);
		this.panel.add(this.rightPanel);
		this.panel.addStyleName(DUALDATE_BOX_PANEL);
		FlowPanel clearPanel = new FlowPanel();
		clearPanel.setStyleName("clearfloat");
		this.panel.add(clearPanel);
		this.popupPanel.setStyleName(POPUP_PANEL_STYLE);
		this.buttonPanel.setStyleName(BUTTON_PANEL_STYLE);
		this.confirm.setStyleName(CONFIRM_STYLE);
		this.cancel.setStyleName(CANCEL_STYLE);
		this.dateSubPickerPanel.setStyleName(DATEPICKER_PANEL_STYLE);
		// The user-defined entry gets a permanent base style; the selected-style helper only adds
		// to it, because every call in this class passes replaceStyle false.
		this.shortcutDatePanel.setStyleNameByShortcutDate(
				ShortcutDate.UserDefined, SHORTCUTDATE_PANEL_USER_DEFINED_STYLE);
		this.buttonPanel.add(this.confirm);
		this.buttonPanel.add(this.cancel);
		this.dateSubPickerPanel.setText(0, 0, "开始日期");
		this.dateSubPickerPanel.setText(0, 1, "结束日期");
		this.dateSubPickerPanel.setWidget(1, 0, this.beginDatePicker);
		this.dateSubPickerPanel.setWidget(1, 1, this.endDatePicker);
		setStyle("date-tit-begin", "date-begin-blk", "date-tit-end",
				"date-end-blk");
		this.datePickerPanel.add(this.dateSubPickerPanel);
		this.datePickerPanel.add(this.buttonPanel);
		// The calendar block stays hidden until showDatePicker makes it visible, and hide hides it
		// again.
		this.datePickerPanel.setVisible(false);

		this.leftPanel.clear();
		this.rightPanel.clear();
		// Places the calendar block and the shortcut list into the left or right container
		// according to the chosen direction.
		setDirection(direction.toString());
		// Placeholder text with its own style; the click and focus handlers clear it, and the
		// close handler puts it back whenever the box ends up empty.
		this.inputBox.setValue(DATE_SELECT_NOTICE);
		this.inputBox.setStyleName(INPUT_DEFAULT_STYLE);
		this.popupPanel.add(this.panel);
	}

	/**
	 * 设置日期范围是否包含今天
	 * 
	 * @param includeToday
	 *            是否包含今天
	 */
	public void setIncludeToday(boolean includeToday) {
		// Only the false case changes the list. Passing true just sets the flag and does not
		// re-show entries hidden earlier.
		this.includeToday = includeToday;
		if (!includeToday) {
			Date today = CalendarUtil.getToday();
			List<ShortcutDate> excludeShortDates = new ArrayList<ShortcutDate>();
			excludeShortDates.add(ShortcutDate.Today);
			// On the first day of the month, ThisMonth without today would be empty.
			// getDateByShortcutDate would cut the end to yesterday, then collapse the range to the
			// month's first day, so that entry is hidden.
			if (CalendarUtil.isSameDay(today,
					CalendarUtil.getFirstDateOfMonth(today))) {
				excludeShortDates.add(ShortcutDate.ThisMonth);
			}
			// The same reasoning applies to the week: with a Monday week start, on a Monday the
			// clipped end is Sunday, before the start, so ThisWeek is hidden.
			if (CalendarUtil.isSameDay(today,
					CalendarUtil.getFirstDateOfWeek(today, theFirstWeek))) {
				excludeShortDates.add(ShortcutDate.ThisWeek);
			}
			// Copies the collected list into the array form that setShortcutDatesVisible takes.
			ShortcutDate[] shortDates = new ShortcutDate[excludeShortDates
					.size()];
			for (int i = 0; i < excludeShortDates.size(); i++) {
				shortDates[i] = excludeShortDates.get(i);
			}
			this.shortcutDatePanel.setShortcutDatesVisible(shortDates, false);
		}
	}

	/**
	 * 设置方向
	 * 
	 * @param direction
	 */
	public void setDirection(String direction) {
		// The stored enum is parsed null-safely, but the branch below passes the raw string to
		// getDirection, so direction must not be null here.
		this.direction = DualDateBoxDirection.fromString(direction);
		this.leftPanel.clear();
		this.rightPanel.clear();
		// For Left, the calendars go into leftPanel and the shortcuts into rightPanel; otherwise
		// the two are swapped. The shortcut style name is named after the side the list ends up
		// on.
		if (DualDateBoxDirection.getDirection(direction) == DualDateBoxDirection.Left) {
			this.shortcutDatePanel.setStyleName(SHORTCUTDATE_PANEL_RIGHT_STYLE);
			this.leftPanel.setStyleName(DUALDATE_BOX_DATEPICKER_PANEL);
			this.rightPanel.setStyleName(DUALDATE_BOX_SHORTCUTDATE_PANEL);
			this.leftPanel.add(this.datePickerPanel);
			this.rightPanel.add(this.shortcutDatePanel);
		} else {
			this.shortcutDatePanel.setStyleName(SHORTCUTDATE_PANEL_LEFT_STYLE);
			this.leftPanel.setStyleName(DUALDATE_BOX_SHORTCUTDATE_PANEL);
			this.rightPanel.setStyleName(DUALDATE_BOX_DATEPICKER_PANEL);
			this.leftPanel.add(this.shortcutDatePanel);
			this.rightPanel.add(this.datePickerPanel);
		}
	}

	/**
	 * 设置传入的开始日期和结束日期
	 * 
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */
	public void setValue(Date beginDate, Date endDate) {
		// Explicit dates are treated as a user-defined range, so the next open shows the calendars
		// preloaded with them.
		setValue(ShortcutDate.UserDefined, beginDate, endDate);
	}

	/**
	 * 设置传入快捷日期
	 * 
	 * @param shortcutDate
	 *            快捷日期类型
	 */
	public void setValue(ShortcutDate shortcutDate) {
		// The range is computed from today at call time; for UserDefined both ends come back from
		// the null branch of getDateByShortcutDate.
		Date[] beginEndDate = getDateByShortcutDate(shortcutDate);
		setValue(shortcutDate, beginEndDate[0], beginEndDate[1]);
	}

	/**
	 * 设置传入快捷日期和相应的开始日期和结束日期
	 * 
	 * @param shortcutDate
	 *            快捷日期
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */

	private void setValue(ShortcutDate shortcutDate, Date beginDate, Date endDate) {
		// This flag makes showDatePicker preload and bound the calendars, instead of clearing
		// them.
		if (shortcutDate == ShortcutDate.UserDefined) {
			this.setUserdefinedDate = true;
		} else {
			this.setUserdefinedDate = false;
		}
		// Programmatic values count as committed: the text is recorded as previousDateString, so a
		// later cancel rolls back to it.
		this.confirmSelected = false;
		this.previousShortcutDate = shortcutDate;
		// Drops the placeholder style, since the box now holds a real value.
		inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
		setInputValue(beginDate, endDate);
		this.previousDateString = this.inputBox.getValue();
	}

	/**
	 * 根据输入框字符串获取开始日期和结束日期
	 */
	public Date[] getValue_2() {
		Date[] beginEndDate = new Date[2];
		// The result always has two slots, and both stay null when the box is empty.
		String inputValue = inputBox.getValue().trim();
		if (inputValue.isEmpty()) {
			return beginEndDate;
		}
		// A non-custom shortcut is recomputed from today instead of parsed. This also covers the
		// case where the box shows a shortcut label that cannot be parsed as a date.
		if (previousShortcutDate != null
				&& previousShortcutDate != ShortcutDate.UserDefined) {
			return getDateByShortcutDate(previousShortcutDate);
		}

		// The splitter " / " is trimmed to "/" before splitting, so "A / B" yields "A " and " B",
		// with the spaces kept. Pieces after the second are ignored.
		String[] dateStrings = inputValue.split(DATE_SPLITER.trim());
		// A single date means a one-day range, so the end is a zero-offset copy of the begin.
		if (dateStrings.length == 1) {
			beginEndDate[0] = CalendarUtil.parseFromDateString(dateStrings[0],
					dateFormat);
			beginEndDate[1] = CalendarUtil.copyDate(beginEndDate[0], 0);
		} else {
			beginEndDate[0] = CalendarUtil.parseFromDateString(dateStrings[0],
					dateFormat);
			beginEndDate[1] = CalendarUtil.parseFromDateString(dateStrings[1],
					dateFormat);
		}
		// Both ends pass through CalendarUtil's start and end helpers, the same final step
		// getDateByShortcutDate applies.
		beginEndDate[0] = CalendarUtil.setStartDate(beginEndDate[0]);
		beginEndDate[1] = CalendarUtil.setEndDate(beginEndDate[1]);
		return beginEndDate;
	}

	/**
	 * 不显示某些快捷日期
	 * 
	 * @param shortcutDates
	 */
	public void setExcludingShortcutDates(ShortcutDate[] shortcutDates) {
		this.shortcutDatePanel.setShortcutDatesVisible(shortcutDates, false);
	}

	/**
	 * 设置显示的快捷日期
	 * 
	 * @param shortcutDates
	 */
	public void setincludingShortcutDates(ShortcutDate[] shortcutDates) {
		this.shortcutDatePanel.setShortcutDatesVisible(shortcutDates, true);
	}

	/**
	 * 设置日期选择的最小开始日期
	 * 
	 * @param startDate
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * 设置日期选择的最大结束日期
	 * 
	 * @param deadline
	 */
	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public ShortcutDate getSelectedShortcurDate() {
		return this.previousShortcutDate;
	}

	private Date[] getDateByShortcutDate(ShortcutDate shortcutDate) {
		Date[] beginEndDate = new Date[2];
		Date today = CalendarUtil.getToday();
		// Offsets are in days relative to today; for example, Yesterday uses -1 for both ends.
		if (shortcutDate == ShortcutDate.Today) {
			beginEndDate[0] = CalendarUtil.copyDate(today, 0);
			beginEndDate[1] = CalendarUtil.copyDate(today, 0);
		} else if (shortcutDate == ShortcutDate.Yesterday) {
			beginEndDate[0] = CalendarUtil.copyDate(today, -1);
			beginEndDate[1] = CalendarUtil.copyDate(today, -1);
		} else if (shortcutDate == ShortcutDate.RecentSevenDays) {
			// Both variants cover seven days: without today the range is today-7 through today-1,
			// and with today it is today-6 through today.
			if (!this.includeToday) {
				beginEndDate[0] = CalendarUtil.copyDate(today, -7);
				beginEndDate[1] = CalendarUtil.copyDate(today, -1);
			} else {
				beginEndDate[0] = CalendarUtil.copyDate(today, -6);
				beginEndDate[1] = CalendarUtil.copyDate(today, 0);
			}
		} else if (shortcutDate == ShortcutDate.LastWeek) {
			Date date1 = CalendarUtil.getFirstDateOfLastWeek(today,
					theFirstWeek);
			Date date2 = CalendarUtil
					.getEndDateOfLastWeek(today, theFirstWeek);
			beginEndDate[0] = date1;
			beginEndDate[1] = date2;
		} else if (shortcutDate == ShortcutDate.ThisWeek) {
			Date date1 = CalendarUtil.getFirstDateOfWeek(today, theFirstWeek);
			Date date2 = CalendarUtil.getEndDateOfWeek(today, theFirstWeek);
			// The week's end is clipped to today, or to yesterday when today is excluded, so the
			// range never reaches future days.
			if (CalendarUtil.compareDay(date2, today) >= 0) {
				if (this.includeToday) {
					date2 = today;
				} else {
					date2 = CalendarUtil.copyDate(today, -1);
				}
			}
			// If clipping put the end on or before the start, as on the first day of the week
			// without today, both ends become the start. This yields a one-day range instead of an
			// inverted one.
			if (CalendarUtil.compareDay(date1, date2) >= 0) {
				beginEndDate[0] = date1;
				beginEndDate[1] = date1;
			} else {
				beginEndDate[0] = date1;
				beginEndDate[1] = date2;
			}
		} else if (shortcutDate == ShortcutDate.ThisMonth) {
			Date date1 = CalendarUtil.getFirstDateOfMonth(today);
			Date date2 = CalendarUtil.getEndDateOfMonth(today);
			// Same clipping and collapse rule as ThisWeek, applied to the current month.
			if (CalendarUtil.compareDay(date2, today) >= 0) {
				if (this.includeToday) {
					date2 = today;
				} else {
					date2 = CalendarUtil.copyDate(today, -1);
				}
			}
			if (CalendarUtil.compareDay(date1, date2) >= 0) {
				beginEndDate[0] = date1;
				beginEndDate[1] = date1;
			} else {
				beginEndDate[0] = date1;
				beginEndDate[1] = date2;
			}
		} else if (shortcutDate == ShortcutDate.LastMonth) {
			Date date1 = CalendarUtil.getFirstDateOfLastMonth(today);
			Date date2 = CalendarUtil.getEndDateOfLastMonth(today);
			beginEndDate[0] = date1;
			beginEndDate[1] = date2;
		} else {
			beginEndDate[0] = null;
			beginEndDate[1] = null;
		}
		// Applied to every branch, including the null pair from the fallback branch.
		beginEndDate[0] = CalendarUtil.setStartDate(beginEndDate[0]);
		beginEndDate[1] = CalendarUtil.setEndDate(beginEndDate[1]);
		return beginEndDate;
	}

	private void setInputValue(Date beginDate, Date endDate) {
		if (beginDate != null && endDate != null) {
			// A one-day range shows a single date, and a longer one shows "begin / end".
			// getValue_2 reverses both forms by splitting on "/".
			if (CalendarUtil.isSameDay(beginDate, endDate)) {
				inputBox.setValue(DateTimeFormat.getFormat(dateFormat).format(
						beginDate));
			} else {
				inputBox.setValue(DateTimeFormat.getFormat(dateFormat).format(
						beginDate)
						+ DATE_SPLITER
						+ DateTimeFormat.getFormat(dateFormat).format(endDate));
			}
		} else if (beginDate != null) {
			inputBox.setValue(DateTimeFormat.getFormat(dateFormat).format(
					beginDate));
		} else if (endDate != null) {
			inputBox.setValue(DateTimeFormat.getFormat(dateFormat).format(
					endDate));
		} else {
			inputBox.setValue("");
		}
	}

	/**
	 * 显示日期选择面板
	 */
	private void showDatePicker() {
		// Records the text so that cancel or an outside click can restore it.
		this.previousDateString = this.inputBox.getValue();
		this.confirmSelected = false;
		Date[] beginEndDate = getValue_2();
		Date now = CalendarUtil.getToday();
		// A custom range restricts each calendar around the current selection and preselects it.
		// Otherwise the calendars get only the global limits, no selection, and today's month.
		if (this.setUserdefinedDate) {
			resetDatePickerStartEndDate(beginEndDate);
			this.beginDatePicker.setValue(beginEndDate[0], true);
			this.endDatePicker.setValue(beginEndDate[1], true);
		} else {
			this.beginDatePicker.setBeginDate(this.startDate);
			this.beginDatePicker.setEndDate(this.deadline);
			this.endDatePicker.setBeginDate(this.startDate);
			this.endDatePicker.setEndDate(this.deadline);
			this.beginDatePicker.setValue(null);
			this.endDatePicker.setValue(null);
			resetCalendar(this.beginDatePicker, now);
			resetCalendar(this.endDatePicker, now);

		}
		// Both columns are visible while the calendars are shown, whichever side each is on.
		this.leftPanel.setVisible(true);
		this.rightPanel.setVisible(true);
		int left = this.inputBox.getAbsoluteLeft();
		if (this.direction == DualDateBoxDirection.Left) {
			// 日期面板在左侧时向左偏移弹出
			left -= 309;
		}
		int top = this.inputBox.getAbsoluteTop() + POPUP_PANEL_OFFSETTOP;
		this.popupPanel.setPopupPosition(left, top);
		this.datePickerPanel.setVisible(true);
	}

	/**
	 * Keeps the two calendars consistent. The begin calendar's lower bound is startDate, and the
	 * end calendar's lower bound is the later of startDate and the chosen begin. The begin
	 * calendar's upper bound is the earlier of deadline and the chosen end, and the end calendar's
	 * upper bound is deadline.
	 */
	private void resetDatePickerStartEndDate(Date[] beginEndDate) {
		if (this.startDate != null) {
			if (beginEndDate[0] != null) {
				// Example: with startDate on day 1 and the chosen begin on day 5, the begin
				// calendar allows day 1 onward while the end calendar allows day 5 onward.
				if (CalendarUtil.compareDay(this.startDate, beginEndDate[0]) < 0) {
					this.beginDatePicker.setBeginDate(this.startDate);
					this.endDatePicker.setBeginDate(beginEndDate[0]);
				} else {
					this.beginDatePicker.setBeginDate(startDate);
					this.endDatePicker.setBeginDate(startDate);
				}
			} else {
				this.beginDatePicker.setBeginDate(startDate);
				this.endDatePicker.setBeginDate(startDate);
			}
		} else {
			this.beginDatePicker.setBeginDate(null);
			this.endDatePicker.setBeginDate(beginEndDate[0]);
		}

		if (this.deadline != null) {
			if (beginEndDate[1] != null) {
				if (CalendarUtil.compareDay(this.deadline, beginEndDate[1]) > 0) {
					this.beginDatePicker.setEndDate(beginEndDate[1]);
					this.endDatePicker.setEndDate(deadline);
				} else {
					this.beginDatePicker.setEndDate(deadline);
					this.endDatePicker.setEndDate(deadline);
				}
			} else {
				this.beginDatePicker.setEndDate(deadline);
				this.endDatePicker.setEndDate(deadline);
			}
		} else {
			this.beginDatePicker.setEndDate(beginEndDate[1]);
			this.endDatePicker.setEndDate(null);
		}
	}

	private void resetCalendar(DatePicker datepicker, Date date) {
		datepicker.resetMonthSelector(date);

	}

	/**
	 * 设置快捷日期点击选择变色
	 * 
	 * @param shortcutDate
	 * @param replaceStyle
	 *            是否替换原来的样式
	 */
	private void setShortcutPanelSelectedStyle(ShortcutDate shortcutDate,
			boolean replaceStyle) {
		// A custom range uses its own active style. Every other entry loses both active styles, so
		// at most the given entry stays highlighted. A null shortcutDate matches nothing and
		// clears all highlights.
		String style = SHORTCUTDATE_PANEL_SELECTED_STYLE;
		if (shortcutDate == ShortcutDate.UserDefined) {
			style = SHORTCUTDATE_PANEL_SELECTED_USER_DEFINED_STYLE;
		}
		for (ShortcutDate s : ShortcutDate.values()) {
			if (s == shortcutDate) {
				if (replaceStyle) {
					this.shortcutDatePanel.setStyleNameByShortcutDate(
							shortcutDate, style);
				} else {
					this.shortcutDatePanel.addStyleNameByShortcutDate(
							shortcutDate, style);
				}
			} else {
				this.shortcutDatePanel.removeStyleNameByShortcutDate(s,
						SHORTCUTDATE_PANEL_SELECTED_STYLE);
				this.shortcutDatePanel.removeStyleNameByShortcutDate(s,
						SHORTCUTDATE_PANEL_SELECTED_USER_DEFINED_STYLE);
			}
		}
	}

	private void show() {
		// Each open starts with the calendars hidden, and only reopens them for a custom range.
		this.datePickerPanel.setVisible(false);
		// Opening resets the commit state: the current text becomes the rollback value, and
		// confirmSelected stays false until a shortcut click or confirm sets it.
		this.previousDateString = this.inputBox.getValue();
		this.confirmSelected = false;
		setShortcutPanelSelectedStyle(this.previousShortcutDate, false);
		// When the last choice was custom, the calendars are reopened. Otherwise only the column
		// holding the shortcut list is shown: the right column for Left, the left column for
		// Right.
		if (this.previousShortcutDate == ShortcutDate.UserDefined) {
			showDatePicker();
		} else {
			int left = this.inputBox.getAbsoluteLeft();
			if (this.direction == DualDateBoxDirection.Left) {
				this.leftPanel.setVisible(false);
				this.rightPanel.setVisible(true);
				left += 10;
			} else {
				this.leftPanel.setVisible(true);
				this.rightPanel.setVisible(false);
			}
			int top = this.inputBox.getAbsoluteTop() + POPUP_PANEL_OFFSETTOP;
			this.popupPanel.setPopupPosition(left, top);
		}
		// The position is set before show, in both branches.
		this.popupPanel.show();
	}

	/**
	 * Hiding the popup fires its close handler, so every exit path, whether confirm, cancel,
	 * shortcut click or outside click, goes through that rollback logic.
	 */
	private void hide() {
		this.datePickerPanel.setVisible(false);
		this.popupPanel.hide();
	}

	private void onClickShortcutDate(ShortcutDate shortcutDate) {
		this.setUserdefinedDate = false;
		// Marks the choice as committed before hide, so the close handler keeps the new text and
		// notifies customCloseHandler.
		this.confirmSelected = true;
		this.previousShortcutDate = shortcutDate;
		this.shortcutDatePanel.setValue(shortcutDate, true);
		// A null or UserDefined value empties the box, and the close handler then shows the
		// placeholder.
		if (shortcutDate != null && shortcutDate != ShortcutDate.UserDefined) {
			if (showShortcutDateInTextBox) {
				inputBox.setValue(shortcutDate.toText());
			} else {
				Date[] beginEndDate = getDateByShortcutDate(shortcutDate);
				setInputValue(beginEndDate[0], beginEndDate[1]);
			}
		} else {
			this.inputBox.setValue("");
		}
		this.hide();
	}

	private void addHandler() {
		this.shortcutDatePanel.addClickHandler(ShortcutDate.UserDefined,
				new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Highlights the custom entry and opens the calendars only if they are not
						// already shown, so repeated clicks do not reset a selection in progress.
						setShortcutPanelSelectedStyle(
								ShortcutDate.UserDefined, false);
						if (!DualDateBox.this.datePickerPanel.isVisible()) {
							showDatePicker();
						}
					}

				});
		// Each remaining shortcut gets its own listener; the final loop variable is captured by
		// the anonymous class.
		for (final ShortcutDate shortcutDate : ShortcutDate.values()) {
			if (shortcutDate != ShortcutDate.UserDefined) {
				this.shortcutDatePanel.addClickHandler(shortcutDate,
						new ClickHandler() {

							@Override
							public void onClick(ClickEvent event) {
								onClickShortcutDate(shortcutDate);
							}
						});
			}
		}

		this.inputBox.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clears the placeholder before opening, so a close without a selection leaves an
				// empty box, which the close handler turns back into the placeholder.
				inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
				if(inputBox.getValue().trim().equals(DATE_SELECT_NOTICE)){
					inputBox.setValue("");
				}
				show();
			}
		});
		
		this.inputBox.addFocusHandler(new FocusHandler() {
			@Override
			public void onFocus(FocusEvent event) {
				inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
				if(inputBox.getValue().trim().equals(DATE_SELECT_NOTICE)){
					inputBox.setValue("");
				}
				// Focus is removed right away and the popup opened instead, so values are entered
				// through the popup rather than typed.
				inputBox.setFocus(false);
				show();
			}
		});

		this.confirm.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Both ends must be chosen. The text was already written by the calendars'
				// value-change handlers, so confirming only commits it.
				if (beginDatePicker.getValue() == null
						&& endDatePicker.getValue() == null) {
					Window.alert("请选择开始和结束日期");
					return;
				}
				if (beginDatePicker.getValue() == null) {
					Window.alert("请选择开始日期");
					return;
				}
				if (endDatePicker.getValue() == null) {
					Window.alert("请选择结束日期");
					return;
				}
				confirmSelected = true;
				setUserdefinedDate = true;
				previousShortcutDate = ShortcutDate.UserDefined;
				hide();
			}
		});

		this.cancel.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Left uncommitted, so the close handler restores previousDateString and discards
				// the live edits from the calendars.
				confirmSelected = false;
				hide();
			}
		});

		this.beginDatePicker.addValueChangeHandler(new ValueChangeHandler<Date>() {

			@Override
			public void onValueChange(ValueChangeEvent<Date> event) {
				// Each change tightens the calendar bounds around the new pair, refreshes the
				// other calendar's month view, and updates the text live; the close handler rolls
				// this back unless confirmed.
				Date[] beginEndDate = new Date[2];
				beginEndDate[0] = beginDatePicker.getValue();
				beginEndDate[1] = endDatePicker.getValue();
				resetDatePickerStartEndDate(beginEndDate);
				resetCalendar(endDatePicker, null);
				setInputValue(beginDatePicker.getValue(),
						endDatePicker.getValue());
			}
		});

		this.endDatePicker.addValueChangeHandler(new ValueChangeHandler<Date>() {

			@Override
			public void onValueChange(ValueChangeEvent<Date> event) {
				// Mirror of the begin handler, with the begin calendar's view refreshed instead.
				Date[] beginEndDate = new Date[2];
				beginEndDate[0] = beginDatePicker.getValue();
				beginEndDate[1] = endDatePicker.getValue();
				resetDatePickerStartEndDate(beginEndDate);
				resetCalendar(beginDatePicker, null);
				setInputValue(beginDatePicker.getValue(),
						endDatePicker.getValue());
			}
		});

		this.popupPanel.addCloseHandler(new CloseHandler<PopupPanel>() {

			@Override
			public void onClose(CloseEvent<PopupPanel> event) {
				// Rolls the text back to the value recorded when the popup opened, unless a commit
				// happened.
				if (!confirmSelected) {
					inputBox.setValue(previousDateString);
				}
				// An empty box returns to the placeholder and forgets the selection, so the next
				// open shows no highlight and no calendars.
				if(inputBox.getValue().trim().isEmpty()){
					inputBox.setValue(DATE_SELECT_NOTICE);
					inputBox.setStyleName(INPUT_DEFAULT_STYLE);
					previousShortcutDate = null;
					setUserdefinedDate = false;
				}
				// The external listener hears only committed closes; the flag is then reset for
				// the next open.
				if (confirmSelected && customCloseHandler != null) {
					customCloseHandler.onClose(event);
				}
				confirmSelected = false;
			}
		});
	}

	/**
	 * Replaces any earlier handler instead of adding to it.
	 */
	public void addCloseHandler(CloseHandler<PopupPanel> handler) {
		this.customCloseHandler = handler;

	}

	/**
	 * Exposes the internal shortcut panel, so callers can change it directly.
	 */
	public ShortcutDatePanel getShortcutDatePanel() {
		return this.shortcutDatePanel;
	}

	/**
	 * Styles the four grid cells: captions in row 0 and calendars in row 1, with begin in column 0
	 * and end in column 1.
	 */
	private void setStyle(String beginTitleStyle, String beginBodyStyle,
			String endTitleStyle, String endBodyStyle) {
		this.dateSubPickerPanel.getCellFormatter().setStyleName(0, 0,
				beginTitleStyle);
		this.dateSubPickerPanel.getCellFormatter().setStyleName(1, 0,
				beginBodyStyle);
		this.dateSubPickerPanel.getCellFormatter().setStyleName(0, 1,
				endTitleStyle);
		this.dateSubPickerPanel.getCellFormatter().setStyleName(1, 1,
				endBodyStyle);
	}

}
