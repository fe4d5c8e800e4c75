/*
 * Base for paging views: subclasses draw the controls and track the current page and size, while
 * this class keeps the one change handler they notify.
 */
package com.evsaro.tg.widget.client.pagination.view;

import com.google.gwt.user.client.ui.Composite;
import com.evsaro.tg.widget.client.pagination.Pagination;

import java.util.List;

/**
 * 分页视图基类
 * 
 */
public abstract class PaginationView extends Composite {

	private Pagination.PageChangeEventHandler pageChangeHandler;

	/**
	 * Does nothing here; a view that has a page size selector overrides it.
	 */
	public void setPageSizeListValues(List<Integer> pageSizeListValues,
			int selectedIndex) {
	}

	/**
	 * 分页数据刷新
	 * 
	 * @param pageIndex
	 *            当前页
	 * @param totalCount
	 *            总行数
	 */
	public abstract void reFresh(int pageIndex, int totalCount);

	/**
	 * 添加页码改变监听器
	 * 
	 * @param pageChange
	 */
	public void addPageChangeHandle(Pagination.PageChangeEventHandler pageChange) {
		// Only one handler is kept; each call replaces the earlier one instead of adding to it.
		pageChangeHandler = pageChange;
	}

	public Pagination.PageChangeEventHandler getPageChangeHandler() {
		return pageChangeHandler;
	}

	/**
	 * 当前页码
	 * 
	 * @return
	 */
	public abstract int getPageIndex();

	/**
	 * 当前页显示多少条数据
	 * 
	 * @return
	 */
	public abstract int getPageSize();

	/**
	 * 当前页显示多少条数据
	 * 
	 * @param pageSize
	 */
	public abstract void setPageSize(int pageSize);

	/**
	 * 是否显示Goto(可以输入跳转到具体页面)功能
	 * 
	 * @param visible
	 */
	public abstract void setGoToPageVisible(boolean visible);
}
