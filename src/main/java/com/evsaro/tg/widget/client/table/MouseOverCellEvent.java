/*
 * Carries no data; Td.fireMouseOverCell creates one, and its bus delivers it under the single
 * shared TYPE key by calling onMouseOverCell on each handler.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.shared.GwtEvent;

public class MouseOverCellEvent extends GwtEvent<MouseOverCellHandler>{
	private static final Type<MouseOverCellHandler> TYPE = new Type<MouseOverCellHandler>();
	
	public Type<MouseOverCellHandler> getAssociatedType() {
		return TYPE;
	}

	public static Type<MouseOverCellHandler> getType() {
		return TYPE;
	}

	@Override
	protected void dispatch(MouseOverCellHandler handler) {
		handler.onMouseOverCell(this);
	}
}
