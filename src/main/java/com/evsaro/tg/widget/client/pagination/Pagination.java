/*
 * Wraps one PaginationView in a FlowPanel styled as the paging zone and forwards every paging call
 * to it. The caller registers a PageChangeEventHandler and receives the requested page and page
 * size. It then loads that data and calls reFresh with the page and the total row count to redraw
 * the bar. The getters and setters that check for a missing view return 0 or do nothing, but
 * reFresh and addPageChangeHandle need a view to be set first.
 */
package com.evsaro.tg.widget.client.pagination;

import com.google.gwt.user.client.ui.FlowPanel;
import com.evsaro.tg.widget.client.pagination.view.PaginationView;

public class Pagination extends FlowPanel {

	/**
	 * 页码改变事件
	 */
	public interface PageChangeEventHandler {
		/**
		 * 页码/页显示大小改变事件
		 * 
		 * @param event
		 */
		void onChange(PageChangeEvent event);
	}

	/**
	 * 页码改变参数类
	 */
	public static class PageChangeEvent {
		/**
		 * An immutable pair sent to the handler: the requested page (PaginationView1 sends only
		 * values of 1 or more) and the page size to load it with.
		 */
		private final int pageIndex;
		private final int pageSize;

		public PageChangeEvent(int pageIndex, int pageSize) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public int getPageSize() {
			return pageSize;
		}
	}

	private PaginationView paginationView;

	/**
	 * Builds a panel with no view; setPaginationView must supply one before reFresh or
	 * addPageChangeHandle is used.
	 */
	public Pagination() {
		this(null);
	}

	public Pagination(PaginationView paginationView) {
		setStyleName("pagingzone-table");
		if (paginationView != null) {
			this.paginationView = paginationView;
			add(this.paginationView);
		}
	}

	/**
	 * 设置分页控件视图
	 * 
	 * @param paginationView
	 */
	public void setPaginationView(PaginationView paginationView) {
		this.paginationView = paginationView;
		// clear removes any earlier view so the panel holds only the new one; a handler registered
		// on the old view stays with the old view.
		clear();
		add(this.paginationView);
	}

	/**
	 * 分页数据刷新
	 * 
	 * @param pageIndex
	 *            当前页
	 * @param totalCount
	 *            总行数
	 */
	public void reFresh(int pageIndex, int totalCount) {
		paginationView.reFresh(pageIndex, totalCount);
	}

	/**
	 * 添加页码改变监听器
	 * 
	 * @param pageChange
	 */
	public void addPageChangeHandle(PageChangeEventHandler pageChange) {
		paginationView.addPageChangeHandle(pageChange);
	}

	/**
	 * 当前页码
	 * 
	 * @return
	 */
	public int getPageIndex() {
		if (paginationView != null) {
			return paginationView.getPageIndex();
		}
		return 0;
	}

	/**
	 * 当前页显示多少条数据
	 * 
	 * @return
	 */
	public int getPageSize() {
		if (paginationView != null) {
			return paginationView.getPageSize();
		}
		return 0;
	}

	/**
	 * 当前页显示多少条数据
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		if (paginationView != null) {
			paginationView.setPageSize(pageSize);
		}
	}

	/**
	 * 是否显示Goto(可以输入跳转到具体页面)功能
	 * 
	 * @param visible
	 */
	public void setGoToPageVisible(boolean visible) {
		if (paginationView != null) {
			paginationView.setGoToPageVisible(visible);
		}
	}
}
