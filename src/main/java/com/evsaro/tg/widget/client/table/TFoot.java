package com.evsaro.tg.widget.client.table;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * table 实体 tfoot.
 * 
 */
public class TFoot extends ComplexPanel {

	private final Element tfootElem;
	private List<Tr> rowCollection;

	public TFoot() {
		rowCollection = new ArrayList<Tr>();
		this.tfootElem = DOM.createTFoot();
		setElement(this.tfootElem);
	}

	/**
	 * Add a row to table.
	 * 
	 * @return new row.
	 */
	public Tr insertRow() {
		// Passes the tracked row count, but the index is ignored and rows are always appended.
		return insertRow(rowCollection.size());
	}

	/**
	 * Appends a tr to the end of the tfoot; the index is not used.
	 * 
	 * @param rowIndex
	 *            ignored.
	 * @return new row.
	 */
	public Tr insertRow(int rowIndex) {
		Tr row = new Tr();
		add(row, getElement());
		rowCollection.add(row);
		return row;
	}
}
