/*
 * Carries several edited values at once, keyed by id; setValue keeps the caller's map itself, not
 * a copy.
 */
package com.evsaro.tg.widget.client.ui.popup.event;

import java.util.Map;

/**
 * 多值修改事件：id 到文本值
 */
public class MultipleValueChangeEvent {

	private Map<String, String> value;

	public Map<String, String> getValue() {
		return value;
	}

	public void setValue(Map<String, String> value) {
		this.value = value;
	}
}
