package com.evsaro.tg.widget.client.table;

import com.google.gwt.user.client.ui.Widget;

/**
 * 
 * Cell Column 的抽象类
 * 
 */
public abstract class CellColumn<T> {

	/**
	 * 
	 * 获取该列对应的 cell 值，可以是文本内容，也可以是复杂的 widget
	 * 
	 * @param rowData
	 *            该行数据
	 * @return widget 实例
	 */
	public abstract Widget getCell(T rowData);

	/**
	 * 
	 * 获取该列对应的 style
	 * 
	 * @return style name
	 */
	public String getCellStyleName() {
		// An empty name leaves the body cell without a class; the value replaces any class on the
		// cell.
		return "";
	}

	/**
	 * 
	 * 获取该列对应的 header 的 style
	 * 
	 * @return style name
	 */
	public String getCellHeaderStyleName() {
		return "";
	}
	
	/**
	 * 是否支持根据该列进行排序
	 * @return
	 */
	public boolean isSortable(){
		// Only sortable columns get a sort icon and a header click handler.
		return false;
	}
	
	
	/**
	 * 如果是可排序的列，则返回该列要排序的字段名称
	 * @return
	 */
	public String getSortKey(){
		// Read only for the column that is currently sorted.
		return null;
	}
	
	/**
	 * 是否需要响应鼠标移到cell上的事件，默认不需要
	 * @return
	 */
	public boolean hasMouseOverEvent(){
		return false;
	}
}
