/*
 * Builds a checkbox from a root FlowPanel holding an empty check area followed by an HTML text
 * part, showing state only through the check area's class name. value and enabled together pick
 * one of four class names, repainted by setValue and setEnabled. Browser events arrive in
 * onBrowserEvent, where a click on an enabled box flips value before the event is passed on to
 * handlers added to this widget.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;

/**
 * 复选框
 * 
 */
@SuppressWarnings("deprecation")
public class CheckDiv extends Composite implements HasClickHandlers {

	protected String DEFAULT_STYLENAME = "cmvp-checkdiv";
	protected String DEFAULT_STYLENAME_CHECKED = "cmvp-checkdiv-checked";
	protected String DEFAULT_STYLENAME_UNCHECKED = "cmvp-checkdiv-unchecked";
	protected String DEFAULT_STYLENAME_TEXT = "cmvp-checkdiv-text";
	protected String DEFAULT_STYLENAME_CHECKED_DISABLED = "cmvp-checkdiv-checked-disabled";
	protected String DEFAULT_STYLENAME_UNCHECKED_DISABLED = "cmvp-checkdiv-unchecked-disabled";
	
	protected final FlowPanel rootContainer = new FlowPanel();
	protected final FlowPanel checkPanelContainer = new FlowPanel();
	protected final HTML textContainer = new HTML();

	protected boolean value = false;
	protected String name;
	
	private boolean enabled = true;

	public CheckDiv() {
		rootContainer.add(checkPanelContainer);
		rootContainer.add(textContainer);
		// rootContainer becomes this composite's element, so the attribute methods and getElement
		// act on the same node.
		initWidget(rootContainer);
		resetStyleName();
		// Sinking these types makes the browser deliver them to onBrowserEvent even before any
		// handler is added.
		sinkEvents(Event.ONCLICK | Event.ONMOUSEOVER | Event.ONMOUSEOUT);
	}

	/**
	 * Sets the root, check-area and text class names; the check area gets the unchecked look
	 * whatever value and enabled hold.
	 */
	public void resetStyleName() {
		this.setStyleName(DEFAULT_STYLENAME);
		checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED);
		textContainer.setStyleName(DEFAULT_STYLENAME_TEXT);
	}

	public CheckDiv(String text) {
		this();
		textContainer.setHTML(text);
	}

	public String getText() {
		return textContainer.getHTML();
	}
	
	/**
	 * 获取复选框+文本的整体宽度
	 */
	public int getCheckDivAndTextWidth(){
		// Offset widths are 0 until the widget is attached and displayed, so measure it once it is
		// on screen.
		return checkPanelContainer.getOffsetWidth() + textContainer.getOffsetWidth();
	}
	
	/**
	 * 设置文本的长度
	 * @param width
	 */
	public void setTextLengh(String width){
		textContainer.setWidth(width);
	}

	public void setText(String text) {
		// The text is set as HTML, so markup in it is rendered, and getText returns that HTML.
		textContainer.setHTML(text);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttribute(String attribute) {
		// Takes one "name=value" string: "data-id=7" sets data-id to 7; "a=b=c" sets a to b; "a="
		// splits into one part, so reading the second part throws.
		if (null != attribute && attribute.contains("=")) {
			String[] attrInfo = attribute.split("=");
			rootContainer.getElement().setAttribute(attrInfo[0], attrInfo[1]);
		}
	}

	public void removeAttribute(String name) {
		rootContainer.getElement().removeAttribute(name);
	}

	public String getAttribute(String name) {
		return rootContainer.getElement().getAttribute(name);
	}

	public boolean getValue() {
		return value;
	}

	public boolean isChecked() {
		return value;
	}

	public void setValue(boolean value) {
		// An unchanged value returns before touching the style, and no event is fired either way.
		if (value == this.value)
			return;
		this.value = value;
		if (this.value) {
			if (enabled) {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_CHECKED);
			} else {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_CHECKED_DISABLED);
			}
		} else {
			if (enabled) {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED);
			} else {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED_DISABLED);
			}
		}
	}

	@Override
	public void onBrowserEvent(Event event) {

		switch (DOM.eventGetType(event)) {
		case Event.ONCLICK:
			// A disabled box returns before the event is passed on, so its click handlers do not
			// run; mouse over and out still pass.
			if (!enabled) {
				return;
			}
			setValue(!value);
			break;
		}

		// Since super is not called, this is the only path by which handlers added to this widget
		// run; a click reaches them after value has flipped.
		DomEvent.fireNativeEvent(event, this, getElement());
	}

	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return addDomHandler(handler, ClickEvent.getType());
	}
	
	/**
	 * 文字部分 添加鼠标移入
	 * @param handler
	 */
	public void addTextMouseOverHandler(MouseOverHandler handler){
		// Registered on the text part only, so it fires for the text and not for the check area.
		textContainer.addMouseOverHandler(handler);
	}
	
	/**
	 * 文字部分添加 鼠标移出事件
	 * @param handler
	 */
	public void addTextMouseOutHandler(MouseOutHandler handler){
		textContainer.addMouseOutHandler(handler);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			if (value) {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_CHECKED);
			} else {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED);
			}
		} else {
			if (value) {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_CHECKED_DISABLED);
			} else {
				checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED_DISABLED);
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 改变提示文字的样式
	 * @param style
	 */
	public void setTextStyleName(String style){
		textContainer.setStyleName(style);
	}
}
