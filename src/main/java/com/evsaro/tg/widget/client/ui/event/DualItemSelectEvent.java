/*
 * Carries one selected item id, tagged with one of two levels, to DualItemSelectEventHandler
 * listeners; dispatch hands the event to onItemSelect. The event type is created lazily by
 * getType(), and getAssociatedType returns that same field unchanged, so getType() must have been
 * called before an instance is fired.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.GwtEvent;

public class DualItemSelectEvent extends GwtEvent<DualItemSelectEventHandler> {
	private static GwtEvent.Type<DualItemSelectEventHandler> TYPE;

	@Override
	public Type<DualItemSelectEventHandler> getAssociatedType() {
		return TYPE;
	}

	public static enum SelectType{Level1Item,Level2Item};
	private SelectType selectType;
	
	private int itemId;
	public DualItemSelectEvent(SelectType level, int itemId){
		this.itemId = itemId;
		this.selectType = level;
	}
	public int getItemId(){
		return this.itemId;
	}
	public SelectType getSelectType(){
		return this.selectType;
	}
	
	public static GwtEvent.Type<DualItemSelectEventHandler> getType() {
		if (TYPE == null) {
			TYPE = new GwtEvent.Type<DualItemSelectEventHandler>();
		}
		return TYPE;
	}

	@Override
	protected void dispatch(DualItemSelectEventHandler handler) {
		handler.onItemSelect(this);
	}
	
}
