/*
 * Reports a new page index together with the page size to PageinationChangeEventHandler listeners
 * through onPaginationChange. Unlike the lazily typed events in this package, its type is a public
 * constant created at class load, so registering and firing need no earlier call. Both values are
 * fixed when the event is built.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.GwtEvent;

public class PageinationChangeEvent extends GwtEvent<PageinationChangeEventHandler> {
	public static final GwtEvent.Type<PageinationChangeEventHandler> TYPE = new GwtEvent.Type<PageinationChangeEventHandler>();
	
	@Override
	public Type<PageinationChangeEventHandler> getAssociatedType() {
		return TYPE;
	}
	
	private final int currentPageIndex;
	private final int pageSize;
	
	public PageinationChangeEvent(int currentPageIndex, int pageSize) {
		this.currentPageIndex = currentPageIndex;
		this.pageSize = pageSize;
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	protected void dispatch(PageinationChangeEventHandler handler) {
		handler.onPaginationChange(this);
	}
	
}
