/*
 * Carries no data; Td.fireMouseOutCell creates one, and its bus delivers it under the single
 * shared TYPE key by calling onMouseOutCell on each handler.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.shared.GwtEvent;

public class MouseOutCellEvent extends GwtEvent<MouseOutCellHandler>{
	private static final Type<MouseOutCellHandler> TYPE = new Type<MouseOutCellHandler>();
	
	public Type<MouseOutCellHandler> getAssociatedType() {
		return TYPE;
	}

	public static Type<MouseOutCellHandler> getType() {
		return TYPE;
	}

	@Override
	protected void dispatch(MouseOutCellHandler handler) {
		handler.onMouseOutCell(this);
	}

}
