/*
 * An EventPanel built on a span that can hold widgets or text, and that also reports key-up
 * events.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.HasKeyUpHandlers;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;

/**
 * span 面板：可放入子控件，也可设置文本；另响应键盘弹起事件
 */
public class Span extends EventPanel implements HasKeyUpHandlers {

	public Span() {
		super(DOM.createSpan());
	}

	/**
	 * Plain text mode, so any markup in text is shown as characters, not parsed.
	 */
	public Span(String text) {
		this(text, false);
	}

	public Span(String text, boolean asHTML) {
		this();
		if (asHTML) {
			setHTML(text);
		} else {
			setText(text);
		}
	}

	/**
	 * innerText also includes the text of any child widgets added to the span.
	 */
	public String getText() {
		return getElement().getInnerText();
	}

	public void setText(String text) {
		getElement().setInnerText(text);
	}

	public void setHTML(String html) {
		getElement().setInnerHTML(html);
	}

	@Override
	public HandlerRegistration addKeyUpHandler(KeyUpHandler handler) {
		return addDomHandler(handler, KeyUpEvent.getType());
	}
}
