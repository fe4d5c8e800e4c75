/*
 * Lets a widget that can be reset also be restored from a string.
 */
package com.evsaro.tg.widget.client;

public interface Recover extends Reset {
	void recover(String string);
}
