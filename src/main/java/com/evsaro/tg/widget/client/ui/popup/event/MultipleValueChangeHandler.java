/*
 * GWT event handler that receives a MultipleValueChangeEvent through onValueChange.
 */
package com.evsaro.tg.widget.client.ui.popup.event;

import com.google.gwt.event.shared.EventHandler;

public interface MultipleValueChangeHandler extends EventHandler{
	void onValueChange(MultipleValueChangeEvent valueChangeEvent);
}
