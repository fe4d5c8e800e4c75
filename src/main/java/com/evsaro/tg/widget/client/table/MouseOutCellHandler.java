/*
 * Callback that Td's cell bus calls for each fired MouseOutCellEvent.
 */
package com.evsaro.tg.widget.client.table;

import com.google.gwt.event.shared.EventHandler;

public interface MouseOutCellHandler extends EventHandler {
	void onMouseOutCell(MouseOutCellEvent event);
}
