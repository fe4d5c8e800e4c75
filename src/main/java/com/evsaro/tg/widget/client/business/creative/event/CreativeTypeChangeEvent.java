/*
 * A GWT event that carries the CreativeType chosen by its source; handlers registered under
 * getType() receive it when dispatch calls onCreativeTypeChange with this event.
 */
package com.evsaro.tg.widget.client.business.creative.event;

import com.google.gwt.event.shared.GwtEvent;
import com.evsaro.tg.widget.client.business.creative.type.CreativeType;

/**
 * 
 * 说明：创意主题修改的事件
 */
public class CreativeTypeChangeEvent extends GwtEvent<CreativeTypeChangeEventHandler> {
	/**
	 * Created lazily by getType(); getAssociatedType returns this field as it is, so getType()
	 * must have run before the event is fired.
	 */
	private static Type<CreativeTypeChangeEventHandler> TYPE;
	private final CreativeType creativeType;
	
	@Override
	public Type<CreativeTypeChangeEventHandler> getAssociatedType() {
		return TYPE;
	}
	
	public CreativeTypeChangeEvent(CreativeType creativeType) {
		this.creativeType = creativeType;
	}
	
	public CreativeType getCreativeType() {
		return creativeType;
	}

	public static Type<CreativeTypeChangeEventHandler> getType() {
		if (TYPE == null) {
			TYPE = new Type<CreativeTypeChangeEventHandler>();
		}

		return TYPE;
	}

	@Override
	protected void dispatch(CreativeTypeChangeEventHandler handler) {
		handler.onCreativeTypeChange(this);
	}
	
}
