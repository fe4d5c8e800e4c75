/*
 * Imitates placeholder text in a text box: the default text is shown in a gray style while the box
 * is empty, cleared on focus and put back on blur if nothing was typed.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.user.client.ui.TextBox;

public class DefaultTextTextBox extends TextBox {
	private String defualtValue;

	public DefaultTextTextBox() {
		setStyleName("basic-input  tgray");
		this.addFocusHandler(new FocusHandler() {
			@Override
			public void onFocus(FocusEvent event) {
				setStyleName("basic-input");
				// Text equal to the default counts as empty, so typing exactly the default text is
				// also cleared on the next focus.
				if (getValue() == null || getValue().isEmpty() || getValue().equals(defualtValue)) {
					setValue("");
				}
			}
		});
		this.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (getValue() == null || getValue().isEmpty()) {
					setStyleName("basic-input  tgray");
					if (defualtValue != null) {
						setValue(defualtValue);
					}
				}
			}
		});
	}

	public void clearValue() {
		setValue("");
	}

	public void setDefaultText(String defualtText) {
		this.defualtValue = defualtText;
		setStyleName("basic-input  tgray");
		setValue(defualtText);
	}

	public String getTextBoxValue() {
		// Returns "" for empty text and for text equal to the default, so callers never get the
		// default text back.
		if (!"".equals(this.getValue()) && !this.getValue().isEmpty() && !this.getValue().equals(defualtValue)) {
			return this.getValue();
		} else {
			return "";
		}
	}

	public TextBox getTextBox() {
		return this;
	}

}
