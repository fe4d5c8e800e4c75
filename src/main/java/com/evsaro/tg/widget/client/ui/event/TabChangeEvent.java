/*
 * Carries a navigation request to TabChangeEventHandler listeners through onStateChanged: an app
 * URL, a page, a state, a parameter map and two flags. All six values are fixed at construction,
 * and the getters return them unchanged. As with the other lazily typed events here, getType()
 * must have created the type before an instance is fired, since getAssociatedType returns the
 * field directly.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.Map;

public class TabChangeEvent extends GwtEvent<TabChangeEventHandler> {
	private static GwtEvent.Type<TabChangeEventHandler> TYPE;

	@Override
	public Type<TabChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	private final String page;
	private final String state;
	private final String appUrl;
	private final boolean nextApp;
	private final Map<String, Object> params;
	private final boolean isGotoPageFlag;

	/**
	 * Argument order differs from field order: appUrl comes first and nextApp last, after
	 * isGotoPageFlag, so two adjacent booleans are easy to swap by mistake.
	 */
	public TabChangeEvent(String appUrl, String page, String state,
			Map<String, Object> params, boolean isGotoPageFlag, boolean nextApp) {
		this.page = page;
		this.state = state;
		this.params = params;
		this.isGotoPageFlag = isGotoPageFlag;
		this.appUrl = appUrl;
		this.nextApp = nextApp;

	}

	public String getPage() {
		return page;
	}

	public String getState() {
		return state;
	}

	public String getAppUrl() {
		return appUrl;
	}
	
	public boolean isNextApp(){
		return this.nextApp;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public boolean IsGotoPageFlag() {
		return isGotoPageFlag;
	}

	public static GwtEvent.Type<TabChangeEventHandler> getType() {
		if (TYPE == null) {
			TYPE = new GwtEvent.Type<TabChangeEventHandler>();
		}
		return TYPE;
	}

	@Override
	protected void dispatch(TabChangeEventHandler handler) {
		handler.onStateChanged(this);
	}

}
