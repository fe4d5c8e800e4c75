package com.evsaro.tg.widget.client.table;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;

/**
 * table 实体 tbody.
 *
 */
public class TBody extends ComplexPanel {

	private final Element tbodyElem;

	public TBody() {
		this.tbodyElem = DOM.createTBody();
		setElement(this.tbodyElem);
	}

	/**
	 * Add a row to table.
	 * 
	 * @return new row.
	 */
	public Tr insertRow() {
		// Appends after the last row.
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
		// With domInsert true, the row element takes the same position in the tbody as in the
		// child list.
		insert(row, getElement(), beforeIndex, true);
		return row;
	}

	/**
	 * Appends an existing row to the end of the tbody.
	 * 
	 * @param row
	 */
	public void insertRow(Tr row) {
		add(row, getElement());
	}
	
	public Tr getTr(int rowIndex){
		// An out-of-range index gives null instead of an exception.
		if(rowIndex>=0 && rowIndex<getWidgetCount()){
			return (Tr)getWidget(rowIndex);
		}
		return null;
	}

}
