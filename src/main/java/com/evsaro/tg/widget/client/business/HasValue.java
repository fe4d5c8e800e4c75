/*
 * Declares one accessor for a widget's current value as an untyped Object.
 */
package com.evsaro.tg.widget.client.business;

public interface HasValue {
	Object getValue();
}
