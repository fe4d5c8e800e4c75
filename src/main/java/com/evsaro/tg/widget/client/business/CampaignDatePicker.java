/*
 * Edits a campaign's start date and optional end date as yyyy-MM-dd text, with one shared
 * DatePicker in an auto-hiding popup serving both boxes. Clicking a date image records in
 * startDatePicker which box opened the popup, and the picker's value-change handler writes the
 * chosen day into that box and hides the popup. A show-range handler disables every displayed day
 * before today each time the calendar's range changes. Having no end date is represented by the
 * MaxDate sentinel, which getEndDate, setEndDate and getValue all rely on, and validate reports
 * errors through the shared ValidateMessageHandlerManager.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.event.logical.shared.ShowRangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratedPopupPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.DatePicker;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.ui.RadioDiv;
import com.evsaro.tg.widget.client.ui.RadioDivGroup;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

import java.util.Date;

/**
 * 推广计划-投放时段客户端控件
 *
 */
public class CampaignDatePicker extends Composite implements HasValidator, Reset, HasValue {
    private static Binder uiBinder = GWT.create(Binder.class);

    @UiTemplate("ui/CampaignDatePicker.ui.xml")
    interface Binder extends UiBinder<Widget, CampaignDatePicker> {
    }

    @UiField
    RadioDivGroup endRadioDivGroup;

    @UiField
    RadioDiv noEndDateRadioDiv;

    @UiField
    RadioDiv endDateRadioDiv;

    @UiField
    ValidationTextBox startDateTextBox;

    @UiField
    ValidationTextBox endDateTextBox;

    @UiField
    Element endDateBlock;

    @UiField
    Span startDateImage;

    private final DatePicker datePicker = new DatePicker();
    /**
     * Passing true makes the popup hide itself when the user clicks outside it.
     */
    final DecoratedPopupPanel datePickerPanel = new DecoratedPopupPanel(true);
    /**
     * True while the popup was opened from the start date image; the value-change handler reads it
     * to pick the target box.
     */
    boolean startDatePicker;

    public CampaignDatePicker() {
        initWidget(uiBinder.createAndBindUi(this));

        Grid g = new Grid(1, 1);
        g.setWidget(0, 0, datePicker);
        g.getCellFormatter().setAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER, HasVerticalAlignment.ALIGN_MIDDLE);
        this.datePickerPanel.setWidth("150px");
        this.datePickerPanel.setStyleName("datePickerPanelTest");
        this.datePickerPanel.setWidget(g);

        datePicker.addValueChangeHandler(new ValueChangeHandler<Date>() {
            public void onValueChange(ValueChangeEvent<Date> event) {
                if (startDatePicker) {
                    startDateTextBox.setValue(getFormateDate(event.getValue()));
                    startDateTextBox.reset();
                } else {
                    endDateTextBox.setValue(getFormateDate(event.getValue()));
                    endDateTextBox.reset();
                }
                datePickerPanel.hide();
            }
        });

        // reset fills the start box with today's date, so a new widget opens with today as its
        // start and no end date.
        reset();
        initalDatePicker();
    }

    private void initalDatePicker() {
            datePicker.addShowRangeHandler(new ShowRangeHandler<Date>()
            {
                @Override
                public void onShowRange(ShowRangeEvent<Date> event)
                {
                    staValidDate(event);
                }
                
            });
    }

    private void staValidDate(ShowRangeEvent<Date> event)
    {
        Date start = event.getStart();
        Date end = event.getEnd();
        // For example, a range whose end is 41 days after its start runs the loop for i from 0 to
        // 41, visiting all 42 displayed days.
        Integer daysBetween = CalendarUtil.getDaysBetween(start, end);
        
        // Covers days from start up to and including end, the last day shown.
        for(int i=0; i <= daysBetween; i++)
        {
            // A fresh copy is made for each day because addDaysToDate changes the date it is
            // given.
            Date date = new Date(start.getTime());
            CalendarUtil.addDaysToDate(date, i);
            setDatePickable(date);
        }
    }

    private static Date getStartDay() {
        Date date = new Date();
        // Midnight at the start of today in local time.
        return new Date(date.getYear(), date.getMonth(), date.getDate());
    }
    
    private void setDatePickable(Date date)
    {
        Boolean enabled = true;
        if(date.before(getStartDay()))
        {
            enabled = false;
        }
        
        // Transient enabled states apply only to the range currently shown, which is why the
        // show-range handler reapplies them on every range change.
        datePicker.setTransientEnabledOnDates(enabled,date);
    }
    
    @UiHandler("endRadioDivGroup")
    void onElementClick(ClickEvent event) {
        // Choosing an end date enables and shows its box; choosing no end date also clears and
        // resets the box, so no stale end date is kept.
        if ("endDateRadioDiv".equals(endRadioDivGroup.getSelectedValue())) {
            endDateTextBox.setEnabled(true);
            endDateBlock.setClassName("operatedisplay");
        } else {
            endDateTextBox.setEnabled(false);
            endDateBlock.setClassName("hidden");
            endDateTextBox.setValue("");
            endDateTextBox.reset();
        }
    }

    @UiHandler( { "startDateImage", "endDateImage" })
    void onDateImageClick(ClickEvent event) {
        startDatePicker = event.getSource() == startDateImage;

        Date date =  new Date();
        if (startDatePicker) {
            date = parseFormateDate(startDateTextBox.getText());
        } else {
            date = parseFormateDate(endDateTextBox.getText());
        }
        Date today = new Date();
        // A missing, unparseable or past date opens the calendar at the current moment; a date
        // parsed for today falls at midnight, so it also counts as before now.
        if (date == null || date.before(today)) {
            date = today;
        }
        datePicker.setValue(date);
        datePicker.setCurrentMonth(date);
        Span span = (Span) event.getSource();
        // Places the popup at the image's left edge, 20 pixels below its top.
        this.datePickerPanel.setPopupPosition(span.getAbsoluteLeft(), span.getAbsoluteTop() + 20);
        datePickerPanel.show();
    }

    @Override
    public void reset() {
        if (isReset()) {
        startDateTextBox.reset();
        startDateTextBox.setText(getFormateDate(new Date()));
        endRadioDivGroup.setSelectedValue("noEndDateRadioDiv");
        endDateTextBox.reset();
        endDateTextBox.setValue("");
        endDateTextBox.setEnabled(false);
        endDateBlock.setClassName("hidden");
        }
    }

    public Date getStartDate() {
        return parseFormateDate(startDateTextBox.getText());
    }

    public Date getEndDate() {
        // With no end date chosen this returns the MaxDate sentinel rather than null; otherwise
        // null means the text is empty or does not parse.
        return noEndDateRadioDiv.getValue() ? MaxDate : parseFormateDate(endDateTextBox.getText());
    }

    public void setStartDate(Date startDate) {
        startDateTextBox.setValue(getFormateDate(startDate));
    }

    public void setEndDate(Date endDate) {
        // The comparison is by day only, so passing MaxDate, as getEndDate returns it, gives 0 and
        // selects no end date; any earlier day fills and shows the end box.
        if (compareDate(endDate, MaxDate) < 0) {
            endDateTextBox.setValue(getFormateDate(endDate));
            endRadioDivGroup.setSelectedValue("endDateRadioDiv");
            endDateBlock.setClassName("operatedisplay");
            endDateTextBox.setEnabled(true);
        } else {
            endDateTextBox.setValue("");
            endRadioDivGroup.setSelectedValue("noEndDateRadioDiv");
            endDateBlock.setClassName("hidden");
            endDateTextBox.setEnabled(false);
        }
    }

    @Override
    public boolean validate() {
        boolean hasError = false;
        // The day-level comparison ignores the time, so a start date of today passes and only
        // earlier days raise startDayBeforeToday.
        if (getStartDate()!= null && compareDate(getStartDate(), new Date()) < 0) {
            hasError = true;
            ShowValidateMessageEvent event = new ShowValidateMessageEvent("startDayBeforeToday",
                ShowValidateMessageEvent.ValidateMessageType.Error,
                    this );
            ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
        }
        
        // Both checks always run and each can fire its own Error event, so one call may report two
        // messages.
        if (getStartDate()!= null && getEndDate()!=null && compareDate(getEndDate(), getStartDate()) < 0)
        {
            hasError = true;
            ShowValidateMessageEvent event = new ShowValidateMessageEvent("endDayBeforeStartDay",
                ShowValidateMessageEvent.ValidateMessageType.Error,
                this );
            ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
        }

        return !hasError;
    }

    /**
     * Sentinel meaning no end date; only its year, month and day matter to compareDate.
     */
    private static final Date MaxDate = DateTimeFormat.getFormat("yyyy-MM-dd hh:mm:ss").parse("2999-01-01 23:59:59");

    public static String getFormateDate(Date date) {
        if (null == date)
            return null;
        return DateTimeFormat.getFormat("yyyy-MM-dd").format(date);
    }

    public static Date parseFormateDate(String dateText) {
        // Null, empty or blank text gives null, and text the yyyy-MM-dd format rejects also gives
        // null because both catch blocks swallow the failure.
        if (null == dateText || dateText.trim().isEmpty())
            return null;
        Date date = null;
        try {
            date = DateTimeFormat.getFormat("yyyy-MM-dd").parse(dateText);
        } catch (IllegalArgumentException e) {

        }catch(Exception e){

        }
        return date;
    }

    @SuppressWarnings("deprecation")
    private static int compareDate(Date begin, Date end){
        if (begin.getYear() < end.getYear()) {
            return -1;
        }
        else if(begin.getYear() > end.getYear()){
            return 1;
        }
        if (begin.getMonth() < end.getMonth()) {
            return -1;
        }
        else if(begin.getMonth() > end.getMonth()){
            return 1;
        }
        return begin.getDate() - end.getDate();
    }

    private boolean isReset = true;
    @Override
    public void setReset(boolean isReset) {
        this.isReset = isReset; 
    }

    @Override
    public boolean isReset() {
    return this.isReset;
    }

    @Override
    public Object getValue() {
        // Index 0 holds the start date and index 1 the end date, which is MaxDate when no end date
        // is chosen.
        Date[] dates = new Date[2];
        dates[0] = getStartDate();
        dates[1] = getEndDate();
        return dates;
    }
    
    public void setMessgetDiv(String startDiv,String endDiv)
    {
        this.startDateTextBox.setMessageDivId(startDiv);
        this.endDateTextBox.setMessageDivId(endDiv);
    }
}
