package com.evsaro.tg.widget.client.table;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;

/**
 * Holds thead, tbody and tfoot, added in that order so the DOM keeps header, body and footer in
 * sequence.
 */
public class Table extends ComplexPanel {
	
	private final Element tableElem;
	private final TBody tbody ;
	private final THead thead ;
	private final TFoot tfoot ;
	
	public Table() {
		this.tableElem = DOM.createTable();
		this.tbody = new TBody();
		this.thead = new THead();
		this.tfoot = new TFoot();
		// The element has to be set first, because the sections are added into it.
		setElement(this.tableElem);
		add(thead, getElement());
		add(tbody, this.getElement());
		add(tfoot, this.getElement());
	}
	
	/**
	 * Appends a row to the tbody of the table.
	 * 
	 * @return new row.
	 */
	public Tr insertRow() {
		// Rows added without a section go to the tbody.
		return tbody.insertRow();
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
		return tbody.insertRow(beforeIndex);
	}
	
	/**
	 * <p>Appends a tr to the thead tag of this table.</p>
	 * @return new row.
	 */
	public Tr insertTHeadRow() {
		return thead.insertRow();
	}
	
	/**
	 * <p>Inserts a tr into the thead tag of this table before the row specified by rowIndex.</p>
	 * <p>行数从0开始</p>
	 * @param rowIndex to use to insert the new row; Must be greater than -1 and less
	 *            than or equal to the number of rows currently present.
	 * @return new row.
	 */
	public Tr insertTHeadRow(int rowIndex) {
		return thead.insertRow(rowIndex);
	}

	
	/**
	 * <p>Appends a tr to the tfoot tag of this table.</p>
	 * @return new row.
	 */
	public Tr insertTFootRow() {
		return tfoot.insertRow();
	}

	/**
	 * <p>Appends a tr to the tfoot tag of this table; the index is not used.</p>
	 * @param rowIndex ignored.
	 * @return new row.
	 */
	public Tr insertTFootRow(int rowIndex) {
		return tfoot.insertRow(rowIndex);
	}
	
	
	/**
	 * Appends an existing row to the tbody of the table.
	 * @param tr
	 */
	public void insertRow(Tr tr) {
		tbody.insertRow(tr);
	}
	
	
	@Override
	public void clear() {
		clearTHead();
		clearTBody();
		clearTFoot();
	}
	
	public void clearTHead(){
		thead.clear();
	}
	
	public void clearTBody(){
		tbody.clear();
	}
	
	public void clearTFoot(){
		tfoot.clear();
	}
	
	
	
	
	public THead getTHead(){
		return thead;
	}
	
	public TBody getTBody(){
		return tbody;
	}
	
	public TFoot getTFoot(){
		return tfoot;
	}
	
	public void setBorderWidth(int width) {
		// Set as a string property; cellPadding and cellSpacing below are set as integer
		// properties.
		DOM.setElementProperty(tableElem, "border", width +"");
	}

	public void setCellPadding(int padding) {
		DOM.setElementPropertyInt(tableElem, "cellPadding", padding);
	}

	public void setCellSpacing(int spacing) {
		DOM.setElementPropertyInt(tableElem, "cellSpacing", spacing);
	}

}
