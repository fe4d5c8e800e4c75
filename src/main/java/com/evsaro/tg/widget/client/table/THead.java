package com.evsaro.tg.widget.client.table;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;

/**
 * table 实体 thead.
 * 
 */
public class THead extends ComplexPanel {

	private final Element theadElem;

	public THead() {
		this.theadElem = DOM.createTHead();
		setElement(this.theadElem);
	}

	/**
	 * Add a row to table.
	 * 
	 * @return new row.
	 */
	public Tr insertRow() {
		return insertRow(getWidgetCount());
	}

	/**
	 * Inserts a tr into the table before the row specified by beforeIndex.
	 * 
	 * @param beforeIndex
	 *            to use to insert the new row; Must be greater than -1 and less
	 *            than or equal to the number of rows currently present.
	 * @return new row.
	 */
	public Tr insertRow(int beforeIndex) {
		Tr row = new Tr();
		insert(row, getElement(), beforeIndex, true);
		return row;
	}

	public Tr getTr(int rowIndex){
		// An out-of-range index gives null instead of an exception.
		if(rowIndex>=0 && rowIndex<getWidgetCount()){
			return (Tr)getWidget(rowIndex);
		}
		return null;
	}
	
	/**
	 * Returns the first header row, or null when there is none. EditableTable uses only this row.
	 */
	public Tr getTr(){
		return getTr(0);
	}
	
	
}
