/*
 * Lets a widget accept PageinationChangeEventHandler listeners for page changes, returning a
 * registration that removes each one.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.HandlerRegistration;

public interface HasPageValueChangeHandlers {
	HandlerRegistration addPageIndexChangeHandler(PageinationChangeEventHandler handler);
}
