/*
 * Lets a source register ActiveHourChangeEventHandler callbacks, which the returned
 * HandlerRegistration removes.
 */
package com.evsaro.tg.widget.client.business.event;

import com.google.gwt.event.shared.HandlerRegistration;

public interface HasActiveHourValueChangeHandlers {

    HandlerRegistration addActiveHourChangeHandler(ActiveHourChangeEventHandler handler);
}
