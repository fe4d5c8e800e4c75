/*
 * Callback that Td's cell bus calls for each fired MouseOverCellEvent.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.shared.EventHandler;

public interface MouseOverCellHandler extends EventHandler {
	void onMouseOverCell(MouseOverCellEvent event);
}
