/*
 * Builds a GWT table from a list of row objects using column definitions. Each addHeader call
 * appends one header cell to the single thead row and records its column in headers, and setData
 * then asks every recorded column, in that order, for a widget per row. Header clicks change the
 * sort state (currentSortColIndex, isUpSort), which getSortKey and isUpSort read back; the handler
 * set by addSortHandler runs only after that state is updated. The loading overlay waits on a
 * timer and is cancelled through the onLoading flag, which setData, clearBody and clearLoading all
 * clear.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.ui.Span;

import java.util.ArrayList;
import java.util.List;

/**
 * 对gwt原生的table组件进行封装，提供配置化数据和增加表头等功能。</br>
 * 使用范例：
 * <code>
 * private EditableTable<BsLink> result;
	public MyCompanent(){
		result = new EditableTable<BsLink>();
		result.setEmptyNotice("没有查询到任何结果");
		result.addHeader(new CellColumn<BsLink>() {
			@Override
			public Widget getCell(BsLink rowData) {
				return new Span(rowData.get("link_id"));
			}
		}, new Span("ID"));
	
		result.addHeader(new CellColumn<BsLink>() {
			@Override
			public Widget getCell(BsLink rowData) {
				return new Span(rowData.get("link_name"));
			}
		}, new Span("名称"));
		this.initWidget(result);
	}
	
	public void refreshData(){
		List<BsLink> data = query();
		result.setData(data);
	}
 * </code>
 *
 *@param <T> 每行的数据
 */
public class EditableTable<T> extends Composite {
	
	private static final String TABLE_STYLE = "table-list";
	private static final String MOUSEOVER_TR_STYLE = "table-row-hover";
	private static final String MOUSEOVER_TD_STYLE = "hover-box";
	
	private static final String SORTABLE_STYLE = "icon-triangle-tb";
	private static final String UP_SORT_STYLE = "icon-triangle-t";
	private static final String DOWN_SORT_STYLE = "icon-triangle-b";
	private static final String ON_SORT_STYLE = "row-current";
	
	private static final String EMPTY_STYLE = "empty";
	
	private static final String EMPTY_ONLOAD_STYLE = "empty-onload";

	private class HeaderCell {

		private CellColumn<T> column;

		public HeaderCell(CellColumn<T> column) {
			this.column = column;
		}

		public CellColumn<T> getColumn() {
			return column;
		}

	}

	/**
	 * One popup shared by every EditableTable instance, so clearLoading or a pending timer on one
	 * table also clears or replaces an overlay shown for another.
	 */
	private static final PopupPanel loadingPanel = new PopupPanel(false);

	private final Table table = new Table();

	private List<HeaderCell> headers = new ArrayList<HeaderCell>();
	
	/**
	 * Only one handler is kept; a later addSortHandler call replaces it, and it receives the
	 * header ClickEvent, not sort details.
	 */
	private ClickHandler sortHandler;

	private String emptyNotice = "";

	/**
	 * Set by addLoading and cleared by clearLoading; the delayed timer checks it, so a load that
	 * finished before the delay never shows the overlay.
	 */
	private boolean onLoading;
	
	/**
	 * 已排序的column
	 */
	private int currentSortColIndex = -1;
	
	/**
	 * True only while the current sort column's icon shows the up style; reset to false whenever
	 * the sort column changes or the body is cleared.
	 */
	private boolean isUpSort = false;

	public EditableTable() {
		this.initWidget(table);
		table.setStyleName(TABLE_STYLE);
		table.setCellPadding(0);
		table.setCellSpacing(0);
		table.setWidth("100%");

		// Drops the popup's default style name so that only loadingStyle decides the overlay's
		// look; because the popup is shared, this runs again for each new table.
		loadingPanel.setStyleName("");

	}
	public void addHeader(final CellColumn<T> col,final String headerName){
		Span panel=new Span();
		panel.setHTML(headerName);
		this.addHeader(col, panel);
	}

	/**
	 * <p>
	 * 添加表头的列.
	 * </p>
	 * <p>
	 * 请确保表头和列的栏位数一一对应.
	 * </p>
	 * 
	 * @param col
	 *            Cell Column
	 * @param inlineHeaderWidget
	 *            header widget
	 */
	public void addHeader(final CellColumn<T> col,
			final Widget inlineHeaderWidget) {
		this.addHeader(col, inlineHeaderWidget, null);
	}

	/**
	 * <p>
	 * 添加表头的列.
	 * </p>
	 * <p>
	 * 请确保表头和列的栏位数一一对应.
	 * </p>
	 * 
	 * @param col
	 *            Cell Column
	 * @param inlineHeaderWidget
	 *            header widget
	 * @param inlineExtraHeaderWidget
	 *            extra header widget
	 */
	public void addHeader(final CellColumn<T> col,
			final Widget inlineHeaderWidget, final Widget inlineExtraHeaderWidget) {
		// A null column or header widget is ignored, so the header cells and the recorded columns
		// keep the same count.
		if (col == null || inlineHeaderWidget == null) {
			return;
		}

		// Only the first header creates the thead row, and every later header adds a cell to row
		// 0; after clear() empties headers, the next call creates the row again.
		if (headers.isEmpty()) {
			table.insertTHeadRow();
		}

		Tr headerTr = (Tr) table.getTHead().getWidget(0);

		final Td td = headerTr.insertCell();

		headers.add(new HeaderCell(col));
		td.setStyleName(col.getCellHeaderStyleName());
		td.add(inlineHeaderWidget);

		if (col.isSortable()) {
			// The position is fixed when the header is added; for example, the third header gets 2
			// whether or not the earlier ones are sortable.
			final int colIndex=this.headers.size()-1;
			final Span sortSpan=new Span();
			sortSpan.setStyleName(SORTABLE_STYLE);
			td.add(sortSpan);
			td.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// On a column switch, this header is highlighted and resetSortStatus then
					// strips the highlight and icon from the old column and its body cells; on the
					// first click the index is -1, so reset only clears isUpSort.
					if (currentSortColIndex!=colIndex) {
						td.addStyleName(ON_SORT_STYLE);
						resetSortStatus();
					}
					currentSortColIndex = colIndex;
					// The icon cycles from the neutral or up style to down (isUpSort false) and
					// from down to up (isUpSort true), so a column clicked for the first time
					// starts at down.
					String style=sortSpan.getStyleName();
					if(DOWN_SORT_STYLE.equals(style)){
						sortSpan.setStyleName(UP_SORT_STYLE);
						isUpSort = true;
					}else{
						sortSpan.setStyleName(DOWN_SORT_STYLE);
						isUpSort = false;
					}
					// Runs after the sort state is set, so the handler can call getSortKey and
					// isUpSort.
					if(sortHandler!=null){
						sortHandler.onClick(event);
					}
				}
			});
		}
		// Added after the sort icon, which keeps the icon at widget index 1, where resetSortStatus
		// looks for it.
		if (inlineExtraHeaderWidget != null) {
			td.add(inlineExtraHeaderWidget);
		}

	}

	/**
	 * 设置没有任何数据的提示信息
	 * 
	 * @param emptyNotice
	 *            任何数据的提示信息
	 */
	public void setEmptyNotice(String emptyNotice) {
		this.emptyNotice = emptyNotice;
	}

	/** 清空除表头以外的内容 */
	public void clearBody() {
		clearLoading();
		table.clearTBody();
		resetSortStatus();
	}

	/** 清空所有内容 */
	public void clear() {
		clearBody();
		table.clearTHead();
		headers.clear();
	}

	/**
	 * 把一组数据设置到表格
	 * 
	 * @param datas
	 *            具体数据
	 */
	public void setData(List<T> datas) {
		clearLoading();
		table.clearTBody();
		// A null or empty list shows one row spanning every header column, with the notice
		// inserted as HTML; a null or whitespace-only notice leaves the body empty.
		if (datas == null || datas.isEmpty()) {
			if (emptyNotice != null && !emptyNotice.trim().isEmpty()) {
				Tr tr = table.insertRow();
				Td td = tr.insertCell();
				td.setStyleName(EMPTY_STYLE);
				td.setColspan(headers.size());
				td.getElement().setInnerHTML(emptyNotice);
			}
		} else {
			for (int row = 0; row < datas.size(); row++) {
				T data=datas.get(row);
				Tr tr = table.insertRow();
				boolean hasMouseOverCellEvent=false;
				for (int col = 0; col < headers.size(); col++) {
					HeaderCell cell = headers.get(col);
					Td td = tr.insertCell();
					td.add(cell.getColumn().getCell(data));
					// setStyleName sets the whole class list, so the sort highlight has to be
					// added after it.
					td.setStyleName(cell.getColumn().getCellStyleName());
					if(cell.getColumn().hasMouseOverEvent()){
						// The flag goes to setTrMouseEvent, which calls the row's
						// fireMouseOverCell and fireMouseOutCell only when at least one column in
						// the row asked for cell hover.
						setTdMouseEvent(row, col);
						hasMouseOverCellEvent=true;
					}
					// Keeps the current sort column highlighted across refreshes, since setData
					// does not reset the sort state.
					if(cell.getColumn().isSortable() && col == this.currentSortColIndex){
						td.addStyleName(ON_SORT_STYLE);
					}
				}
				setTrMouseEvent(row, hasMouseOverCellEvent);
			}
		}
	}
	private void setTrMouseEvent(final int row,final boolean hasMouseOverCellEvent){
		// Looks the row up by position; this matches the data index because setData cleared the
		// body and appends rows in order.
		final Tr tr=table.getTBody().getTr(row);
		tr.addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				tr.addStyleName(MOUSEOVER_TR_STYLE);
				if(hasMouseOverCellEvent){
					tr.fireMouseOverCell();
				}
			}
		});
		tr.addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				tr.removeStyleName(MOUSEOVER_TR_STYLE);
				if(hasMouseOverCellEvent){
					tr.fireMouseOutCell();
				}
			}
		});
	}
	
	/**
	 * These handlers sit on the Td's own cell bus, so they run only when fireMouseOverCell or
	 * fireMouseOutCell is called on it, never on DOM events; only the first widget gets the hover
	 * style.
	 */
	private void setTdMouseEvent(final int row,final int col){
		Tr tr=table.getTBody().getTr(row);
		final Td td=tr.getTd(col);
		td.addMouseOverCellHandler(new MouseOverCellHandler() {
			@Override
			public void onMouseOverCell(MouseOverCellEvent event) {
				if(td.getWidgetCount()>0){
					td.getWidget(0).addStyleName(MOUSEOVER_TD_STYLE);
				}
			}
		});
		td.addMouseOutCellHandler(new MouseOutCellHandler() {
			@Override
			public void onMouseOutCell(MouseOutCellEvent event) {
				if(td.getWidgetCount()>0){
					td.getWidget(0).removeStyleName(MOUSEOVER_TD_STYLE);
				}
			}
		});
	}
	
	
	/**
	 * 显示加载的动画
	 * 
	 * @param loadingStyle
	 * @param delayMillis
	 */
	public void addLoading(final String loadingStyle, final int delayMillis) {
		// A delay of zero or less shows no overlay and leaves onLoading unchanged.
		if(delayMillis<=0){
			return;
		}

		onLoading = true;
		Timer t = new Timer() {

			@Override
			public void run() {
				// Cleared first, so repeated addLoading calls never stack overlays, even when this
				// run then stops.
				loadingPanel.clear();
				if (!onLoading) {
					return;
				}
				// An empty tbody gets a placeholder row spanning all header columns before it is
				// measured, so the overlay covers at least one row.
				if (table.getTBody().getWidgetCount() < 1) {
					Tr tr = table.insertRow();
					Td td = tr.insertCell();
					tr.setStyleName(EMPTY_ONLOAD_STYLE);
					td.getElement().setInnerHTML("&nbsp;");
					td.setColspan(headers.size());
				}

				// The overlay is placed at the tbody's absolute page position and sized to its
				// client width and height, covering the body but not the header.
				int left= DOM.getAbsoluteLeft(table.getTBody().getElement());
				int top=DOM.getAbsoluteTop(table.getTBody().getElement());
				int width=table.getTBody().getElement().getClientWidth();
				int height=table.getTBody().getElement().getClientHeight();

				loadingPanel.setPopupPosition(left, top);

				HTMLPanel loading = new HTMLPanel("");
				DOM.setStyleAttribute(loading.getElement(), "width", width
						+ "px");
				DOM.setStyleAttribute(loading.getElement(), "height", height
						+ "px");
				loading.setStyleName(loadingStyle);

				loadingPanel.add(loading);
				loadingPanel.show();
			}

		};
		t.schedule(delayMillis);
	}

	/** 清除加载的动画 */
	public void clearLoading() {
		onLoading = false;
		loadingPanel.clear();
		loadingPanel.hide();
	}
	
	private void resetSortStatus(){
		// The old index is saved before the state is cleared, because the state is reset even when
		// no column was sorted.
		int cursor=this.currentSortColIndex;
		this.isUpSort = false;
		this.currentSortColIndex = -1;
		if(cursor==-1){
			return;
		}
		Tr tr=table.getTHead().getTr();
		if(tr==null){
			return;
		}
		Td td=tr.getTd(cursor);
		if(td!=null){
			// The old header cell loses its highlight along with its sort icon.
			td.removeStyleName(ON_SORT_STYLE);
			HeaderCell cell=headers.get(cursor);
			if(cell.getColumn().isSortable() && td.getWidgetCount() > 1){//第一个是表头 widget，第二个是排序图标
				td.getWidget(1).setStyleName(SORTABLE_STYLE);
			}
		}
		// Removes the highlight that setData added to the old column in every current body row.
		for(int i=0,s=table.getTBody().getWidgetCount();i<s;i++){
			tr=table.getTBody().getTr(i);
			td=tr.getTd(cursor);
			if(td!=null){
				td.removeStyleName(ON_SORT_STYLE);
			}
		}
	}
	
	public boolean isUpSort(){
		return isUpSort;
	}
	
	public String getSortKey(){
		// -1, meaning no column is sorted, or an index outside headers gives null.
		if(currentSortColIndex>=0 && currentSortColIndex<headers.size()){
			return headers.get(currentSortColIndex).getColumn().getSortKey();
		}
		return null;
	}
	
	public void addSortHandler(ClickHandler handler){
		sortHandler = handler;
	}
}
