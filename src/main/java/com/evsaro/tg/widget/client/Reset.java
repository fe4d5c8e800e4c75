/*
 * Toggle for whether reset may act, the flag's getter, and the reset action.
 */
package com.evsaro.tg.widget.client;

public interface Reset {
	void setReset(boolean isReset);
	boolean isReset();
	void reset();
}
