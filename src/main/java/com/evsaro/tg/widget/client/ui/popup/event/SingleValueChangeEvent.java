/*
 * Mutable carrier for one edited value: the field id, its text, and optionally an object form of
 * the value; every field stays null until it is set.
 */
package com.evsaro.tg.widget.client.ui.popup.event;

/**
 * 单值修改事件：id、文本值，及 EditPopup 的对象值
 */
public class SingleValueChangeEvent {

	private String id;
	private String value;
	private Object objectValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}
}
