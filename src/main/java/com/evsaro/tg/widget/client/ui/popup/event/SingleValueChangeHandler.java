/*
 * Receives the event SingleValueChangePopup's save button builds; not a GWT EventHandler.
 */
package com.evsaro.tg.widget.client.ui.popup.event;

public interface SingleValueChangeHandler {
	void onValueChange(SingleValueChangeEvent valueChangeEvent);
}
