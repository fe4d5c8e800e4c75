/*
 * Turns a text box into a date field: a click or focus opens a popup date picker, and the chosen
 * day is written back as text in a DateTimeFormat pattern. The popup holds the picker and
 * confirm/cancel buttons. The buttons are hidden when closedOnSelect is true, and then picking a
 * day closes the popup at once. defaultDate keeps the last committed text. On every close, the
 * handler added through addCloseHandler resets the picker and the box from it, so cancelling or
 * clicking away reverts to that date. confirmSelected decides whether the close is passed on to
 * the caller's handler.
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
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Date;

public class DateBox extends Composite{
	/**
	 * Built with autoHide true, so a click outside closes it and runs the same close handlers as
	 * the buttons.
	 */
	private final PopupPanel popup;
    private final DatePicker datePicker;
    private final TextBox inputBox= new TextBox();
	/**
	 * A null pattern given to the constructor falls back to DEFAULT_DATE_FORMAT; one pattern is
	 * used for both formatting and parsing.
	 */
	private final String dateFormat;
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	private final boolean closedOnSelect;
    private final FlowPanel panel = new FlowPanel();
    private final FlowPanel buttonPanel = new FlowPanel();
    private final Button confirm = new Button("确定");
	private final Button cancel = new Button("取消");
	/**
	 * Text of the last committed date; written by setValue, by confirm and by closedOnSelect
	 * picks, and read back when the popup closes.
	 */
	private String defaultDate = "";
	
    private static final String POPUP_PANEL_STYLE="datebox-popup";
    private static final String PANEL_STYLE = "datebox";
	private static final String BUTTON_PANEL_STYLE = "datebox-btns";
	private static final String CONFIRM_STYLE = "btn21-blue";
	private static final String CANCEL_STYLE = "datebox-cancel";
	private static final String INPUT_DEFAULT_STYLE = "datebox-input-default";
	private static final String INPUT_SET_VALUE_STYLE = "datebox-input";
	private static final String DATE_SELECT_NOTICE = "请选择时间";
	
	/**
	 * Set on confirm or a closedOnSelect pick and cleared after each close; the caller's close
	 * handler runs only while it is true.
	 */
	private boolean confirmSelected;

    public DateBox(){
        this(new DatePicker(),true,DEFAULT_DATE_FORMAT);
    }

    public DateBox(boolean closedOnSelect){
        this(new DatePicker(),closedOnSelect,DEFAULT_DATE_FORMAT);
    }
    
    public DateBox(boolean closedOnSelect,String dateFormat){
        this(new DatePicker(),closedOnSelect,dateFormat);
    }

    public DateBox(DatePicker picker,boolean closedOnSelect,String dateFormat){
        if(dateFormat != null){
        	this.dateFormat = dateFormat;
        }
        else{
        	this.dateFormat = DEFAULT_DATE_FORMAT;
        }
    	this.closedOnSelect = closedOnSelect;
    	popup = new PopupPanel(true);
        datePicker = picker;        
        panel.add(datePicker);
        buttonPanel.add(confirm);
        buttonPanel.add(cancel);
        panel.add(buttonPanel);
        popup.setWidget(panel);
        popup.setStyleName(POPUP_PANEL_STYLE);
        panel.setStyleName(PANEL_STYLE);
        buttonPanel.setStyleName(BUTTON_PANEL_STYLE);
        confirm.setStyleName(CONFIRM_STYLE);
        cancel.setStyleName(CANCEL_STYLE);
        inputBox.setValue(DATE_SELECT_NOTICE);
        inputBox.setStyleName(INPUT_DEFAULT_STYLE);
        if(closedOnSelect){
        	// Starts true in this mode, so a close before any pick is also passed on.
        	confirmSelected = true;
        	buttonPanel.setVisible(false);
        }
        else{
        	buttonPanel.setVisible(true);
        }
        // The text box, not the popup, is this composite's widget; the popup is shown on its own
        // at the box's position.
        initWidget(inputBox);
        addHandler();
    }
    
    public void setValue(Date date){
    	setValue(date,false);
    }
    
    /**
     * Also commits the date through defaultDate. A null date clears the picker's selection and
     * leaves an empty box. With updateCalendarView the calendar moves to the stored selection, or
     * redraws the current month when there is none.
     */
    public void setValue(Date date,boolean updateCalendarView){
    	String dateString = "";
    	if(date == null){
    		dateString = "";
    	}
    	else{
        	DateTimeFormat format = DateTimeFormat.getFormat(dateFormat);
        	dateString = format.format(date);
    	}
    	datePicker.setValue(date);
    	defaultDate = dateString;
    	inputBox.setValue(dateString);
    	inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
    	if(updateCalendarView){
    		resetDatePicker(datePicker.getValue());
    	}
    }
    
    public Date getValue(){
    	return datePicker.getValue();
    }
    
    public void setStringValue(String date){
    	setStringValue(date,false);
    }
    
    public void setStringValue(String date,boolean updateCalendarView){
    	// Blank or whitespace-only text counts as no date and is not parsed.
    	if(date == null || date.trim().isEmpty()){
    		setValue(null,updateCalendarView);
    	}else{
    		setValue(CalendarUtil.parseFromDateString(date, dateFormat),updateCalendarView);
    	}
    }
    
    /**
     * Reads the picker, not the box; returns an empty string when nothing is selected.
     */
    public String getStringValue(){
    	Date value = datePicker.getValue();
    	if(value == null){
    		return "";
    	}
    	DateTimeFormat format =  DateTimeFormat.getFormat(dateFormat);
    	return format.format(value);
    }
    
    public Date getSelectedDate(){
    	return datePicker.getValue();
    }
    
    public void setBeginDate(Date date){
    	datePicker.setBeginDate(date);
    }
    
    public void setEndDate(Date date){
    	datePicker.setEndDate(date);
    }
    
    /**
     * With no selection, the calendar opens on the begin date's month, else on the end date's. In
     * every other case the box text is parsed again and the calendar redrawn on it.
     */
    private void show() {
        // 未选择日期时，日历定位到开始日期或结束日期所在月份
        if (datePicker.getValue() == null && datePicker.getBeginDate()!=null){
        	resetDatePicker(datePicker.getBeginDate());
        }else if (datePicker.getValue() == null && datePicker.getEndDate() != null) {
            resetDatePicker(datePicker.getEndDate());
        } else {
            setStringValue(inputBox.getValue(), true);
        }
        // Placed at the box's left edge, 20 pixels below its top edge.
        popup.setPopupPosition(inputBox.getAbsoluteLeft(), inputBox.getAbsoluteTop() + 20);
        popup.show();
    }
    
    private void resetDatePicker(Date date) {
        datePicker.resetMonthSelector(date);
    }

    private void addHandler() {
        inputBox.addClickHandler(new ClickHandler() {
            
            @Override
            public void onClick(ClickEvent event) {
            	inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
            	// The placeholder is cleared before show() so that it is not parsed as a date.
            	if(inputBox.getValue().trim().equals(DATE_SELECT_NOTICE)){
            		inputBox.setValue("");
            	}
                show();
            }
        });
        inputBox.addFocusHandler(new FocusHandler() {
    		
    		@Override
    		public void onFocus(FocusEvent event) {
    			inputBox.setStyleName(INPUT_SET_VALUE_STYLE);
            	if(inputBox.getValue().trim().equals(DATE_SELECT_NOTICE)){
            		inputBox.setValue("");
            	}
    			// Focus is dropped at once, so the box only serves to open the popup.
    			inputBox.setFocus(false);
    			show();
    		}
    	});
        datePicker.addValueChangeHandler(new ValueChangeHandler<Date>() {
            public void onValueChange(ValueChangeEvent<Date> event) {
            	if(closedOnSelect){
            		// Set before popup.hide(), whose close handler reads and then clears it.
            		confirmSelected = true;
            		defaultDate = getStringValue();
            		popup.hide();
            	}
            	else{
            		// Without auto close a pick only previews in the box; defaultDate keeps the
            		// old text until confirm, so cancel or clicking away reverts it.
            		inputBox.setValue(getStringValue());
            	}
            }
        });
        confirm.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Commits the picker's current value as the text restored on close.
				confirmSelected = true;
				defaultDate = getStringValue();
				popup.hide();
			}
		});
        cancel.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// defaultDate is left unchanged, so the close handler puts the earlier date back.
				confirmSelected = false;
				popup.hide();
			}
		});
    }
    
    /**
     * The revert and placeholder logic lives in this wrapper, so it only runs once a handler has
     * been added; each call registers another wrapper on the popup.
     */
    public void addCloseHandler(final CloseHandler<PopupPanel> handler){
    	CloseHandler<PopupPanel> closeHandler = new CloseHandler<PopupPanel>() {

			@Override
			public void onClose(CloseEvent<PopupPanel> event) {
				// Parses the committed text again without redrawing, resetting both the picker and
				// the box to it.
				setStringValue(defaultDate);
				// An empty box gets the placeholder text and its style back.
				if(inputBox.getValue().trim().isEmpty()){
					inputBox.setValue(DATE_SELECT_NOTICE);
					inputBox.setStyleName(INPUT_DEFAULT_STYLE);
				}
				if(confirmSelected){
					handler.onClose(event);
				}
				confirmSelected = false;
				
			}
		};
		popup.addCloseHandler(closeHandler);
    }
}
