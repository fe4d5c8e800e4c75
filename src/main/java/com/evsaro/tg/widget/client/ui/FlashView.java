/*
 * Wraps an embed element that shows Flash content. Attributes are written directly on the element,
 * and the src attribute is kept in step with the url field by setUrl.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.FocusWidget;

/**
 * 用于flash动画展示
 */
public class FlashView extends FocusWidget {

	private String url = "";

	public FlashView() {
		super();
		super.setElement(DOM.createElement("embed"));
		this.setAttribute("pluginspage",
				"http://www.macromedia.com/go/getflashplayer");
		this.setAttribute("type", "application/x-shockwave-flash");
		// src holds the current url field, which is empty until setUrl or the url constructor sets
		// it.
		this.setAttribute("src", this.url);
		this.setAttribute("units", "pixels");
		this.setAttribute("wmode", "transparent");
	}

	public FlashView(String url) {
		this();
		this.setUrl(url);
	}

	/**
	 * The attribute is written immediately, with no blank or null check.
	 */
	public void setUrl(String url) {
		this.url = url;
		this.setAttribute("src", url);
	}

	public void setWidth(String width) {
		this.setAttribute("width", width);
	}

	public void setHeight(String height) {
		this.setAttribute("height", height);
	}

	public void setAttribute(String name, String value) {
		DOM.setElementAttribute(this.getElement(), name, value);
	}

	public String getUrl() {
		return url;
	}
}
