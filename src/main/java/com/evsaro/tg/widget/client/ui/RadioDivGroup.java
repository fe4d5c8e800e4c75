/*
 * Stacks RadioDiv children one per row of a FlexTable and keeps at most one of them checked. Each
 * child is tagged with its list index and gets the group as its click handler. After the child
 * checks itself, onClick unchecks all the others and records the index in oldSelectedIndex, which
 * also backs the getters. setSelectedValue selects a child by name from code. Children come in
 * through setRadioChildren or add, which subclasses override to change the layout.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioDivGroup extends Composite implements HasWidgets, HasClickHandlers, ClickHandler {


	protected final FlexTable rootContainer = new FlexTable();
	
	/**
	 * Parallel to the table rows: position i holds the RadioDiv in row i, and i matches the index
	 * tagged on that div.
	 */
	protected List<RadioDiv> radioDivList = null;
	
	/**
	 * Index of the selected child, or -1 when none is selected.
	 */
	protected int oldSelectedIndex = -1;
	
	protected String groupName;
	
	public RadioDivGroup() {
		super();
		
		rootContainer.setCellSpacing(0);
		rootContainer.setCellPadding(0);
		
		radioDivList = new ArrayList<RadioDiv>(1);
		
		initWidget(rootContainer);
		
		sinkEvents(Event.ONCLICK | Event.ONMOUSEOVER | Event.ONMOUSEOUT);
	}
	
	public RadioDivGroup(RadioDiv[] radioDivs) {
		this();
		setRadioChildren(radioDivs);
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setRadioChildren(RadioDiv[] radioDivs) {
		
		if(null == radioDivs) { return; }
		if(radioDivs.length <= 0) { return; }
		
		// Indices continue from the current size, so with two children already present, three more
		// get indices 2, 3 and 4. If several are checked, the last one sets oldSelectedIndex.
		int radioIndex = radioDivList.size();
		for (RadioDiv radioDiv : radioDivs) {
			radioDiv.setAttribute("radioindex=" + radioIndex);
			
			//列表增加RadioDiv节点
			rootContainer.insertRow(radioIndex);
			rootContainer.addCell(radioIndex);
			rootContainer.setWidget(radioIndex, 0, radioDiv);
			
			//便利查找，以后优化
			radioDivList.add(radioIndex, radioDiv);
			if(radioDiv.isChecked()){
				oldSelectedIndex = radioIndex;
			}
			radioIndex++;
			
			//增加事件处理
			radioDiv.addClickHandler(this);
		}
	}
	
	public void onClick(ClickEvent event) {
		
		if(! (event.getSource() instanceof RadioDiv)) {
			return;
		}
		
		RadioDiv eventRadioDiv = (RadioDiv) event.getSource();
		// RadioDiv sets itself checked before refiring the click, so the source is normally
		// checked here, and the other children are then unchecked.
		if(eventRadioDiv.isChecked()) {
			
			// The tagged index is read back from the attribute; Integer.valueOf throws
			// NumberFormatException if it is not a decimal number.
			int selectedIndex = Integer.valueOf(eventRadioDiv.getAttribute("radioindex"));

			for (int i = 0; i < radioDivList.size(); i++) {
				if(i != selectedIndex){
					radioDivList.get(i).setValue(false);
				}
			}
			
			oldSelectedIndex = selectedIndex;
		}
		
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public int getSelectedIndex() {
		return oldSelectedIndex;
	}
	
	public String getSelectedValue() {
		
		getSelectedIndex();
		if(oldSelectedIndex >= 0) {
			// Returns the selected child's name, not its text, or null when nothing is selected.
			return radioDivList.get(oldSelectedIndex).getName();
		}
		
		return null;
	}
	
	public void setSelectedValue(String selectedName) {
		
		// A null or empty name or an empty group changes nothing, and so does a name that matches
		// no child or names the child already selected.
		if(null == selectedName) { return; }
		if("".equals(selectedName)) { return; }
		if(radioDivList.size() <= 0 ) { return; }
		
		boolean legalName = false;
		int selectedIndexTemp = 0;
		for (int offsetRadio = 0; offsetRadio < radioDivList.size(); offsetRadio ++) {
			// The first case-insensitive match by name wins.
			if(selectedName.equalsIgnoreCase(radioDivList.get(offsetRadio).getName())){
				legalName = true;
				selectedIndexTemp = offsetRadio;
				break;
			}
		}
		
		if(legalName && oldSelectedIndex != selectedIndexTemp){
			if(oldSelectedIndex >= 0) {
				// The previous selection is unchecked before the new one is checked.
				radioDivList.get(oldSelectedIndex).setValue(false);
			}
			if(selectedIndexTemp >= 0){
				oldSelectedIndex = selectedIndexTemp;
				radioDivList.get(oldSelectedIndex).setValue(true);
			}
		}
	}
	
	public String getSelectedText() {
		
		getSelectedIndex();
		if(oldSelectedIndex >= 0) {
			return radioDivList.get(oldSelectedIndex).getText();
		}
		
		return null;
	}
	
	public HandlerRegistration addClickHandler(ClickHandler handler) {
	    // Registered on the composite's root table, so it receives clicks that bubble up from any
	    // child.
	    return addDomHandler(handler, ClickEvent.getType());
	  }

	@Override
	public void add(Widget w) {
		// Widgets that are not RadioDivs are silently ignored.
		if( !(w instanceof RadioDiv) ) {
			return;
		}
		
		RadioDiv radioDiv = (RadioDiv) w;
		
		int radioIndex = radioDivList.size();
		radioDiv.setAttribute("radioindex=" + radioIndex);
		
		//列表增加RadioDiv节点
		rootContainer.insertRow(radioIndex);
		rootContainer.addCell(radioIndex);
		rootContainer.setWidget(radioIndex, 0, radioDiv);
		
		//便利查找，以后优化
		radioDivList.add(radioIndex, radioDiv);
		if(radioDiv.isChecked()){
			oldSelectedIndex = radioIndex;
		}
		
		//增加事件处理
		radioDiv.addClickHandler(this);
		
	}

	@Override
	public void clear() {
		
		// Clears the table, the list and the selection together, so indices restart at 0 on the
		// next add.
		rootContainer.clear();
		radioDivList.clear();
		
		oldSelectedIndex = -1;
	}

	@Override
	public Iterator<Widget> iterator() {
		return null;
	}

	@Override
	public boolean remove(Widget w) {
		return false;
	}
	
	

}
