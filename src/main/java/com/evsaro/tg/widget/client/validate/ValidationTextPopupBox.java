/*
 * Wraps a ValidationTextBox and a ValidatePopupTips popup in one Span root, so validation messages
 * show in a floating popup instead of a message div. The constructor listens for the text box's
 * message events. Each event copies the message type and text into the popup, applies any positive
 * top/left offset, and makes the popup visible. Most public methods forward straight to the inner
 * text box. Offsets set by setTop/setLeft are read only when the next message event arrives.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;

/**
 * 此类主要为输入框显示提示信息或者错误信息等 显示的是一个弹出框 和下面的validationMessage不同
 * 
 */
public class ValidationTextPopupBox extends Composite implements HasValidator {
	/**
	 * 根容器
	 */
	Span rootPanel = new Span();
	/**
	 * 弹出层提示
	 */
	private ValidatePopupTips tips;
	private ValidationTextBox textBox;
	private double top;
	private double left;

	public ValidationTextPopupBox() {
		initWidget(rootPanel);
		textBox = new ValidationTextBox();
		rootPanel.add(textBox);
		tips = new ValidatePopupTips();
		rootPanel.add(tips);
		// The div id is cleared here. setMessageDivId below can still hand a new id to the inner
		// text box.
		textBox.setMessageDivId(null);
		textBox.setShowCorrectIco(true);
		textBox.addMessageHandler(new ShowValidateMessageHandler() {
			public void showMessage(ShowValidateMessageEvent event) {
				tips.setMessageType(event.getMessageType());
				tips.setMessage(event.getMessage());
				// Zero or negative offsets leave the popup where its stylesheet places it. For
				// example, setTop(0) keeps the styled top, while setTop(12) writes top: 12px on
				// every message.
				if (top > 0) {
					tips.getElement().getStyle().setTop(top, Style.Unit.PX);
				}
				if (left > 0) {
					tips.getElement().getStyle().setLeft(left, Style.Unit.PX);
				}
				tips.setVisible(true);
			}
		});
	}

	/**
	 * 设置弹出层Popup的位置
	 * 
	 * @param top
	 *            离顶部的高度，如果距离为 0，则不起作用，据顶部的距离跟此输入框container的styleName 有关
	 */
	public void setTop(double top) {
		// The value is only stored. A popup that is already showing does not move until another
		// message event fires.
		this.top = top;
	}

	/**
	 * 设置弹出层Popup的位置
	 * 
	 * @param left
	 *            离左边的距离，如果距离为0 则不起作用，据左边的距离跟此输入框container的styleName有关
	 */
	public void setLeft(double left) {
		this.left = left;
	}

	public void setValidator(String value) {
		textBox.setValidator(value);
	}

	public void setTipMessageKey(String value) {
		textBox.setTipMessageKey(value);
	}

	public void recover(String value) {
		textBox.recover(value);
	}

	/**
	 * 获取textbox组件
	 * 
	 * @return
	 */
	public ValidationTextBox getTextBox() {
		return textBox;
	}

	public void setEscapeFormat(boolean value) {
		textBox.setEscapeFormat(value);
	}

	public void setAutoAddErrorDiv(boolean value) {
		textBox.setAutoAddErrorDiv(value);
	}

	public void setMaxLength(int length) {
		textBox.setMaxLength(length);
	}

	/**
	 * Width goes to the inner text box, not the Span root.
	 */
	public void setWidth(String width) {
		textBox.setWidth(width);
	}

	/**
	 * This replaces the text box's style names, not the root's, so container-based positioning of
	 * the popup depends on styles set elsewhere.
	 */
	public void setStyleName(String styleName) {
		textBox.setStyleName(styleName);
	}

	public void setReset(boolean value) {
		textBox.setReset(value);
	}

	public void setKeepError(boolean value) {
		textBox.setKeepError(value);
	}

	public void setPattern(String value) {
		textBox.setPattern(value);
	}

	/**
	 * Overrides the null id set in the constructor.
	 */
	public void setMessageDivId(String value) {
		textBox.setMessageDivId(value);
	}

	public HandlerRegistration addKeyUpHandler(KeyUpHandler handler) {
		return textBox.addKeyUpHandler(handler);
	}

	public HandlerRegistration addBlurHandler(BlurHandler blurHandler) {
		return textBox.addBlurHandler(blurHandler);
	}

	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return textBox.addClickHandler(handler);
	}

	public boolean validate() {
		return textBox.validate();
	}

	public void setValue(String value) {
		textBox.setValue(value);
	}

	public String getValue() {
		return textBox.getValue();
	}

	public void setText(String text) {
		textBox.setText(text);
	}

	public String getText() {
		return textBox.getText();
	}

	public void setEnabled(boolean enabled) {
		textBox.setEnabled(enabled);
	}

	public HandlerRegistration addValueChangeHandler(
			ValueChangeHandler<String> handler) {
		return textBox.addValueChangeHandler(handler);
	}

	public void showError(String msg) {
		textBox.showError(msg);
	}

	public void setShowCorrectIco(boolean showCorrectIco) {
		textBox.setShowCorrectIco(showCorrectIco);
	}
	
	public void clear(){
		// Hides the popup first, then resets the text box to an empty value through recover.
		if (this.tips!=null){
			this.tips.hide();
		}
		this.recover("");
	}

}
