/*
 * An EventPanel that also sets its own text or HTML and reads and writes attributes on its div.
 */
package com.evsaro.tg.widget.client.ui;

/**
 * 带文本和属性的 EventPanel
 */
public class WrappedEventPanel extends EventPanel {

	public WrappedEventPanel() {
		super();
	}

	public WrappedEventPanel(String text) {
		this();
		setText(text);
	}

	public void setText(String text) {
		getElement().setInnerText(text);
	}

	public void setHTML(String html) {
		getElement().setInnerHTML(html);
	}

	/**
	 * 参数形如 "name=value"，与 CheckDiv.setAttribute 相同
	 */
	public void setAttribute(String attribute) {
		// Input without "=" is ignored; for example "width=100" becomes setAttribute("width",
		// "100").
		if (null != attribute && attribute.contains("=")) {
			String[] attrInfo = attribute.split("=");
			setAttribute(attrInfo[0], attrInfo[1]);
		}
	}

	public void setAttribute(String name, String value) {
		getElement().setAttribute(name, value);
	}

	public String getAttribute(String name) {
		return getElement().getAttribute(name);
	}
}
