/*
 * Lets the user choose either all hours or a weekly schedule of active hours, stored as seven
 * groups of 24 '0'/'1' characters joined by '|'. The nested picker holds a 9x25 boolean grid that
 * mirrors a FlexTable. Row 0 holds the column headers and row 1 is a text row spanning every
 * column. Rows 2-8 are the seven days, column 0 holds the row headers and columns 1-24 the hours.
 * A click toggles a flag, updates the matching headers or cells, restyles the panels and fires an
 * ActiveHourChangeEvent carrying the encoded value. The outer panel switches between the two radio
 * choices, shows the grid only in scheduled mode, and exposes the result through getSelectedValue,
 * reset and validate.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.business.event.ActiveHourChangeEvent;
import com.evsaro.tg.widget.client.business.event.ActiveHourChangeEventHandler;
import com.evsaro.tg.widget.client.business.event.HasActiveHourValueChangeHandlers;
import com.evsaro.tg.widget.client.ui.RadioDiv;
import com.evsaro.tg.widget.client.ui.RadioDivGroup;
import com.evsaro.tg.widget.client.ui.WrappedEventPanel;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

public class ActiveHourPickerPanel extends FlowPanel implements Reset,HasValue,HasValidator,HasActiveHourValueChangeHandlers{
	/**
	 * Keeps activeHourFlag as the source of state and treats the panel styles as a view of it.
	 * Each handler writes the flag first and then restyles the matching panel.
	 */
	private static class ActiveHourPicker extends Composite implements HasActiveHourValueChangeHandlers,ClickHandler{
		private static final int ROW_COUNT = 9;
		private static final int COLUMN_COUNT = 25;
		private static final String SPLIT_FLAG = "|";
		/**
		 * Indexed [row][column] like the table. Header entries in row 0 and column 0 are derived:
		 * a header is on while at least one hour in its column or row is on. Row 1 entries are not
		 * read by getActiveHourValue.
		 */
		private boolean[][] activeHourFlag = new boolean[ROW_COUNT][COLUMN_COUNT];
		private FlexTable activeHourContainer = new FlexTable(); 
		
		public ActiveHourPicker() {
			activeHourContainer.setStyleName("cmvp-activehourpicker-table");
			activeHourContainer.setCellSpacing(0);
			activeHourContainer.setCellPadding(0);
			
			// Row 1 gets a single cell spanning all 25 columns and no click panel. Every other row
			// gets 25 clickable panels.
			for (int weekValue = 0; weekValue < ROW_COUNT; weekValue++) {				
				activeHourContainer.insertRow(weekValue);
				for (int hourValue = 0; hourValue < COLUMN_COUNT; hourValue++) {
					if(weekValue==1){
						if(hourValue==0){
							activeHourContainer.addCell(weekValue);
							activeHourContainer.getFlexCellFormatter().setColSpan(weekValue, 0, COLUMN_COUNT);
							activeHourContainer.getFlexCellFormatter().setStyleName(weekValue, 0, "cmvp-activehourpicker-table-description");
						}
					}else {
						activeHourContainer.addCell(weekValue);
						WrappedEventPanel eventPanel = new WrappedEventPanel();
						// Tags each panel with its row_column position, which onClick reads back
						// through the name attribute to find the flag; the panel at row 3, hour
						// column 5 carries 3_5.
						eventPanel.setAttribute("name="+weekValue+"_"+hourValue);
						eventPanel.addClickHandler(this);
						if(weekValue!=0){
							setCellChecked(eventPanel, false);
						}else{
							setColumnHeaderChecked(eventPanel, false);
							eventPanel.setHTML("&nbsp;");
						}
						if(hourValue==0){
							activeHourContainer.getFlexCellFormatter().setStyleName(weekValue, hourValue, "cmvp-activehourpicker-table-rowheader");
							activeHourContainer.getFlexCellFormatter().setHorizontalAlignment(weekValue, hourValue, HasHorizontalAlignment.ALIGN_CENTER);
						}else{
							activeHourContainer.getFlexCellFormatter().setStyleName(weekValue, hourValue, "cmvp-activehourpicker-table-cell");
						}
						activeHourContainer.setWidget(weekValue, hourValue, eventPanel);
					}
				}
			}
			initWidget(activeHourContainer);
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(ClickEvent event) {
			// Ignores clicks that do not come from a tagged panel, or whose name does not split
			// into exactly two parts.
			if(!(event.getSource() instanceof WrappedEventPanel)){
				return;
			}
			WrappedEventPanel eventPanel = (WrappedEventPanel) event.getSource();
			if(null==eventPanel.getAttribute("name")){
				return;
			}
			if("".equals(eventPanel.getAttribute("name"))){
				return;
			}
			String[] eventSourceName = eventPanel.getAttribute("name").split("_");
			if(eventSourceName.length!=2){
				return;
			}
			// Integer.valueOf throws NumberFormatException on a non-numeric part. The corner cell
			// 0,0 is not a header of anything, so it is ignored.
			int row = Integer.valueOf(eventSourceName[0]);
			int column = Integer.valueOf(eventSourceName[1]);
			if(row<0||column<0||(row==0&&column==0)){
				return ;
			}
			// The clicked flag is toggled first so the propagation helpers below already see the
			// new value.
			boolean checked = !activeHourFlag[row][column];
			activeHourFlag[row][column] = checked;
			// Row 0 means a column header, column 0 a row header, and anything else a single hour
			// cell. Each branch keeps the headers consistent with the hour cells.
			if(row == 0){
				setColumnHeaderChecked(eventPanel, checked);
				onColumnHeaderClick(column, checked);
			}else if(column == 0){
				setCellChecked(eventPanel, checked);
				onRowHeaderClick(row, checked);
			}else{
				setCellChecked(eventPanel, checked);
				onCellClick(row, column, checked);
			}
			//通知监听者时段值已改变
			noticeListener();
		}
			
		/**
		 * Sets every day's flag in this hour column to the header's new state and restyles only
		 * the flags that actually change. For each changed day, checking turns its row header on,
		 * while unchecking turns it off only if no other hour in that row is on. For example, if
		 * row 3 has only hour 5 on, unchecking column header 5 clears [3][5]; the scan of row 3
		 * then finds nothing else, so row header 3 is cleared.
		 */
		private void onColumnHeaderClick(int column,boolean checked) {
			WrappedEventPanel cellWrappedEventPanel = null;
			WrappedEventPanel rowHeaderWrappedEventPanel = null;
			for (int row = 2; row < ROW_COUNT; row++) {
				if(activeHourFlag[row][column]!=checked){
					activeHourFlag[row][column]=checked;					
				}else{
					continue;
				}
				if(activeHourContainer.getCellCount(row)<column){
					continue;
				}
				if(activeHourContainer.getWidget(row, column) instanceof WrappedEventPanel){
					cellWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(row, column);
					setCellChecked(cellWrappedEventPanel, checked);
				}
				
				// A row header already in the target state needs no update, so the rest of this
				// iteration is skipped.
				if(activeHourFlag[row][0]==checked){
					continue;
				}
				
				if(activeHourContainer.getWidget(row, 0) instanceof WrappedEventPanel){
					rowHeaderWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(row, 0);
				}
				
				if(!checked){
					boolean rowHeaderValue = false;
					for (int hour = 1; hour < COLUMN_COUNT; hour++) {
						if(hour==column){
							continue;
						}
						if(activeHourFlag[row][hour]){
							rowHeaderValue = true;
							break;
						}
					}
					
					if(!rowHeaderValue){
						activeHourFlag[row][0] = false;
						setCellChecked(rowHeaderWrappedEventPanel, false);
					}
				}else{
					activeHourFlag[row][0] = true;
					setCellChecked(rowHeaderWrappedEventPanel, true);
				}
			}
		}
		/**
		 * Mirror of onColumnHeaderClick across one day row. It sets hours 1-24 to the new state
		 * and keeps each affected column header on while any other day still has that hour on.
		 */
		private void onRowHeaderClick(int row,boolean checked) {
			WrappedEventPanel cellWrappedEventPanel = null;
			WrappedEventPanel columnHeaderWrappedEventPanel = null;
			for (int hour = 1; hour < COLUMN_COUNT; hour++) {
				if(activeHourFlag[row][hour]!=checked){
					activeHourFlag[row][hour]=checked;										
				}else{
					continue;
				}
				if(activeHourContainer.getCellCount(row)<hour){
					continue;
				}
				
				if(activeHourContainer.getWidget(row, hour) instanceof WrappedEventPanel){
					cellWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(row, hour);
					setCellChecked(cellWrappedEventPanel, checked);
				}
				if(activeHourFlag[0][hour]==checked){
					continue;
				}
				
				if(activeHourContainer.getWidget(0, hour) instanceof WrappedEventPanel){
					columnHeaderWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(0, hour);
				}
				
				if(!checked){
					boolean columnHeaderValue = false;
					for (int weekDay = 1; weekDay < ROW_COUNT; weekDay++) {
						if(weekDay==row){
							continue;
						}
						if(activeHourFlag[weekDay][hour]){
							columnHeaderValue = true;
							break;
						}
					}
					
					if(!columnHeaderValue){
						activeHourFlag[0][hour] = false;
						setColumnHeaderChecked(columnHeaderWrappedEventPanel, false);
					}
				}else{
					activeHourFlag[0][hour] = true;
					setColumnHeaderChecked(columnHeaderWrappedEventPanel, true);
				}
			}
		}
		/**
		 * After a single hour cell changes, updates its row header and its column header. Checking
		 * turns both on. Unchecking clears the row header only when no other hour in the row
		 * remains on, and the column header only when no other day in the column does.
		 */
		private void onCellClick(int row,int column,boolean checked) {
			if(activeHourFlag[row][0]!=checked){
				WrappedEventPanel rowHeaderWrappedEventPanel = null;
				if(activeHourContainer.getWidget(row, 0) instanceof WrappedEventPanel){
					rowHeaderWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(row, 0);
				}
				if(!checked){
					boolean rowHeaderValue = false;
					for (int hour = 1; hour < COLUMN_COUNT; hour++) {
						if(hour==column){
							continue;
						}
						if(activeHourFlag[row][hour]){
							rowHeaderValue = true;
							break;
						}
					}
					
					if(!rowHeaderValue){
						activeHourFlag[row][0] = false;
						setCellChecked(rowHeaderWrappedEventPanel, false);
					}
				}else{
					activeHourFlag[row][0] = true;
					setCellChecked(rowHeaderWrappedEventPanel, true);
				}
			}
			
			if(activeHourFlag[0][column]!=checked){
				WrappedEventPanel columnHeaderWrappedEventPanel = null;
				if(activeHourContainer.getWidget(0, column) instanceof WrappedEventPanel){
					columnHeaderWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(0, column);
				}
				if(!checked){
					boolean columnHeaderValue = false;
					for (int weekDay = 1; weekDay < ROW_COUNT; weekDay++) {
						if(weekDay==row){
							continue;
						}
						if(activeHourFlag[weekDay][column]){
							columnHeaderValue = true;
							break;
						}
					}
					
					if(!columnHeaderValue){
						activeHourFlag[0][column] = false;
						setColumnHeaderChecked(columnHeaderWrappedEventPanel, false);
					}
				}else{
					activeHourFlag[0][column] = true;
					setColumnHeaderChecked(columnHeaderWrappedEventPanel, true);
				}
			}
		}

		/**
		 * Encodes rows 2-8, hours 1-24, as '1'/'0' characters with '|' after each day, then drops
		 * the trailing separator, giving 7 groups of 24. If no hour is on it returns the empty
		 * string rather than seven groups of zeros, which is what makes validate fail in scheduled
		 * mode. For example, with only row 2 hour 1 on, the result is '1' plus 23 zeros, followed
		 * by six all-zero groups.
		 */
		public String getActiveHourValue() {
			StringBuffer activeValueBuffer = new StringBuffer();
			boolean isEmpty = true;
			for (int i = 2; i < ROW_COUNT; i++) {
				for (int j = 1; j < COLUMN_COUNT; j++) {
					if(activeHourFlag[i][j]){
						activeValueBuffer.append("1");
						isEmpty = false;
					}else{
						activeValueBuffer.append("0");
					}
				}
				activeValueBuffer.append(SPLIT_FLAG);
			}
			String activeValue = activeValueBuffer.toString();
			// The buffer holds seven separators here, so removing the last character strips only
			// the trailing '|'.
			if(activeValue.length()>0){
				activeValue = activeValue.substring(0, activeValue.length()-1);
			}
			if(isEmpty){
				return "";
			}
			return activeValue;
		}
		
		/**
		 * Accepts only exactly 7 groups of exactly 24 '0'/'1' characters after trimming. Null,
		 * empty or malformed input returns with the grid unchanged. The grid is built into a fresh
		 * array, so a failure midway leaves the current state intact. Headers are derived from
		 * each '1', then the array is swapped in and the grid restyled. No change event is fired.
		 */
		public void setActiveHourValue(String activeHourValue){
			if(null==activeHourValue){
				return;
			}
			if("".equals(activeHourValue)){
				return;
			}
			// The separator is escaped because split takes a regular expression, in which a bare
			// '|' means alternation.
			String[] activeHourFlagArray = activeHourValue.trim().split("\\"+SPLIT_FLAG);
			if(activeHourFlagArray.length!=7){
				return;
			}
			boolean[][] activeHourFlagTemp = new boolean[ROW_COUNT][COLUMN_COUNT];
			int rowOffSet = 2;
			for (String activeHour : activeHourFlagArray) {
				if(activeHour.length()!=24){
					return;
				}
				// Group k fills table row k+2, and character i fills hour column i+1, matching the
				// layout that getActiveHourValue reads.
				for (int columnOffSet = 0; columnOffSet < activeHour.length(); columnOffSet++) {
					String dumpFlag = activeHour.substring(columnOffSet, columnOffSet+1);
					if("1".equals(dumpFlag)){
						activeHourFlagTemp[rowOffSet][columnOffSet+1] = true;
						if(!activeHourFlagTemp[rowOffSet][0]){
							activeHourFlagTemp[rowOffSet][0] = true;
						}
						if(!activeHourFlagTemp[0][columnOffSet+1]){
							activeHourFlagTemp[0][columnOffSet+1] = true;
						}
						
					}else if("0".equals(dumpFlag)){
						activeHourFlagTemp[rowOffSet][columnOffSet+1] = false;
					}else{
						return;
					}
				}
				rowOffSet++;
			}
			activeHourFlag = activeHourFlagTemp;
			repaintActiveHourListPicker();
		}
		
		/**
		 * Both style helpers use the same 'on' style. They differ only in the unchecked style,
		 * which is distinct for the row 0 headers.
		 */
		private void setCellChecked(WrappedEventPanel eventPanel, boolean checked) {
			if(checked){
				eventPanel.setStyleName("cmvp-activehourpicker-on");
			}else{
				eventPanel.setStyleName("cmvp-activehourpicker-none"); 
			}
		}
		
		private void setColumnHeaderChecked(WrappedEventPanel eventPanel, boolean checked) {
			if(checked){
				eventPanel.setStyleName("cmvp-activehourpicker-on");
			}else{
				eventPanel.setStyleName("cmvp-activehourpicker-headernone"); 
			}
		}
		
		/**
		 * Restyles rows 0 and 2-8 from activeHourFlag after a bulk load. Row 1 has no panels and
		 * is skipped by the break, and row 0 panels get the header style set.
		 */
		private void repaintActiveHourListPicker() {
			WrappedEventPanel cellWrappedEventPanel = null;
			for(int row = 0;row <ROW_COUNT ;row++){
				for(int cloumn =0; cloumn< COLUMN_COUNT;cloumn++){
					if(activeHourContainer.getCellCount(row)<cloumn){
						continue;
					}
					if(activeHourContainer.getCellCount(row)<=0){
						continue;
					}
					if(1==row){
						break;
					}
					if(activeHourContainer.getWidget(row, cloumn) instanceof WrappedEventPanel){
						cellWrappedEventPanel = (WrappedEventPanel) activeHourContainer.getWidget(row, cloumn);
					}
					if(row==0){
						setColumnHeaderChecked(cellWrappedEventPanel, activeHourFlag[row][cloumn]);
					}else{
						setCellChecked(cellWrappedEventPanel, activeHourFlag[row][cloumn]);
					}
				}
			}
		}

		/**
		 * Fires on the picker itself, so only handlers added through addActiveHourChangeHandler
		 * receive the encoded value.
		 */
		private void noticeListener(){
			fireEvent(new ActiveHourChangeEvent(getActiveHourValue()));
		}

		@Override
		public HandlerRegistration addActiveHourChangeHandler(
				ActiveHourChangeEventHandler handler) {
			return this.addHandler(handler, ActiveHourChangeEvent.getType());
		}
	}
	/**
	 * Starts hidden, and only the scheduled-playback radio shows it. Hiding does not touch the
	 * flags, so the grid keeps its selection.
	 */
	private ActiveHourPicker activeHourPicker = new ActiveHourPicker();
	/**
	 * Radio labels: all hours (selected initially) and playback by time period.
	 */
	private RadioDiv allHourSetRadio = new RadioDiv("全部时间", true);
	private RadioDiv activeHourSetRadio = new RadioDiv("分时段播放", false);
	
	public ActiveHourPickerPanel() {
		initView();
		initHandlers();
	}
	private void initView() {
		FlowPanel radioPanel = new FlowPanel();
		radioPanel.setStyleName("co");
		this.add(radioPanel);
		this.add(activeHourPicker);
		RadioDivGroup radioDivGroup = new RadioDivGroup();
		radioDivGroup.add(allHourSetRadio);
		radioDivGroup.add(activeHourSetRadio);
		radioPanel.add(radioDivGroup);
		activeHourPicker.setVisible(false);
	}

	/**
	 * Radio clicks only toggle the picker's visibility and never clear the grid, so
	 * getSelectedValue decides by the radio state.
	 */
	private void initHandlers(){
		allHourSetRadio.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				activeHourPicker.setVisible(false);
			}
		});
		activeHourSetRadio.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				activeHourPicker.setVisible(true);
			}
		});
	}
	
	/**
	 * The argument must not be null, since equals is called on it. The all-hours string routes to
	 * reset, which acts only while isReset is true. Any other string selects scheduled mode and
	 * loads the grid; a malformed string leaves the previous grid in place.
	 */
	public void setSelectedValue(String activeHourSet) {
		if(activeHourSet.equals(ALL_ACTIVE_HOUR_SET)){
			reset();
		}else{
			allHourSetRadio.setValue(false);
			activeHourSetRadio.setValue(true);
			activeHourPicker.setVisible(true);
			activeHourPicker.setActiveHourValue(activeHourSet);
		}
	}
	
	/**
	 * Returns ALL_ACTIVE_HOUR_SET while the all-hours radio is selected. Otherwise it returns the
	 * picker's encoding, which is empty when no hour is chosen.
	 */
	public String getSelectedValue(){
		if(allHourSetRadio.getValue()){
			return ALL_ACTIVE_HOUR_SET;
		}else{
			return activeHourPicker.getActiveHourValue();
		}
	}
	/**
	 * Built once in the static block as seven 24-character day groups joined by the picker's
	 * separator, matching the format that setActiveHourValue parses.
	 */
	public static final String ALL_ACTIVE_HOUR_SET;
	public static final String EMPTY_ACTIVE_HOUR_SET;
	static{
		String dayHourValue = "111111111111111111111111";
		StringBuilder buf = new StringBuilder(dayHourValue);
		for (int i = 1; i < 7; i++) {
			buf.append(ActiveHourPicker.SPLIT_FLAG).append(dayHourValue);
		}
		ALL_ACTIVE_HOUR_SET = buf.toString();
		dayHourValue = "000000000000000000000000";
		buf = new StringBuilder(dayHourValue);
		for (int i = 1; i < 7; i++) {
			buf.append(ActiveHourPicker.SPLIT_FLAG).append(dayHourValue);
		}
		EMPTY_ACTIVE_HOUR_SET = buf.toString();
	}
	
	/**
	 * Restores all-hours mode and clears every flag by loading the all-zero set. Does nothing
	 * while isReset is false.
	 */
	@Override
	public void reset() {
		if(isReset()){
			allHourSetRadio.setValue(true);
			activeHourSetRadio.setValue(false);
			activeHourPicker.setVisible(false);
			activeHourPicker.setActiveHourValue(EMPTY_ACTIVE_HOUR_SET);
		}
	}
	
	private boolean isReset=true;

	@Override
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}
	
	/**
	 * Fails only when the selected value is empty, meaning scheduled mode with no hour chosen. It
	 * then reports the 'deliveryTime' error through the shared validation handler manager.
	 */
	@Override
	public boolean validate() {
		boolean valid = getSelectedValue()!=null&&!"".equals(getSelectedValue().trim());
		if(!valid){
			ShowValidateMessageEvent event = new ShowValidateMessageEvent("deliveryTime",ShowValidateMessageEvent.ValidateMessageType.Error, this);
			ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
		}
		return valid;
	}
	@Override
	public Object getValue() {
		return this.getSelectedValue();
	}
	/**
	 * Delegates to the inner picker, so listeners hear grid clicks but not radio changes or
	 * programmatic loads.
	 */
	@Override
	public HandlerRegistration addActiveHourChangeHandler(ActiveHourChangeEventHandler handler) {
		return activeHourPicker.addActiveHourChangeHandler(handler);
	}
}
