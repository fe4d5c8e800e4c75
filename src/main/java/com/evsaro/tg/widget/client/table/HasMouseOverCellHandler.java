/*
 * Marks a source that takes MouseOverCellHandler listeners, as Td does through its cell bus.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasMouseOverCellHandler extends HasHandlers {
	HandlerRegistration addMouseOverCellHandler(MouseOverCellHandler handler);
}
