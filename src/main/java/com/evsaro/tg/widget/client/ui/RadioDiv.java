/*
 * Turns CheckDiv into a radio-style div. It swaps in radio style names and handles clicks itself,
 * only ever checking, before it refires the event to registered handlers.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;

/**
 * 单选控件 - 仿CheckDiv.java
 *
 */
public class RadioDiv extends CheckDiv {


	public RadioDiv() {
		super();

		DEFAULT_STYLENAME = "cmvp-radiodiv";                     //默认样式，外层底图
		DEFAULT_STYLENAME_CHECKED = "cmvp-radiodiv-radioed";                   //选中样式
		DEFAULT_STYLENAME_UNCHECKED = "cmvp-radiodiv-unradioed";                 //未选中样式
		DEFAULT_STYLENAME_TEXT = "cmvp-radiodiv-text";                    //文本样式
		DEFAULT_STYLENAME_CHECKED_DISABLED = "cmvp-radiodiv-radioed-disabled";
		DEFAULT_STYLENAME_UNCHECKED_DISABLED = "cmvp-radiodiv-unradioed-disabled";

		// The style fields are set after super(), so the styles are applied again here with the
		// radio names.
		super.resetStyleName();
	}

	public RadioDiv(String text) {
		this();
		setText(text);
	}

	public RadioDiv(String text, boolean value) {
		this();
		setText(text);
		setValue(value);
	}

	@Override
	public void onBrowserEvent(Event event) {

		switch (DOM.eventGetType(event)) {

		case Event.ONCLICK:
			if (!isEnabled()) {
				return;
			}
			// A click always sets true, so clicking cannot uncheck a checked div; a disabled div
			// returns before the event is refired.
			setValue(true);
			break;
		default:
			break;
		}

		// Refires the native event as a GWT DOM event, so handlers such as RadioDivGroup.onClick
		// run after the value is set.
		DomEvent.fireNativeEvent(event, this, getElement());
	}

}
