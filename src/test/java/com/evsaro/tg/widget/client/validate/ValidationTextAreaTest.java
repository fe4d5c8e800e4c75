/*
 * Checks the text area variant: it clears a preset value on attach, shows tips on focus and checks
 * its comma-separated rules on blur. showError pushes a custom message into the div and fires one
 * message event of type Error to registered handlers. A second area guards that each rule reads
 * the parameters written with it, not those of the next entry.
 */
package com.evsaro.tg.widget.client.validate;

import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent.ValidateMessageType;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.List;

public class ValidationTextAreaTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testAreaClearsOnAttachValidatesOnBlurAndShowsErrors() {
		HTML msg = new HTML();
		msg.getElement().setId("textAreaMsg");
		ValidationTextArea area = new ValidationTextArea();
		area.setValidator("required,length(2;5)");
		area.setErrorMessageKey("campaignNameLengthError");
		area.setTipMessageKey("campaignNameTips");
		area.setMessageDivId("textAreaMsg");
		area.setValue("old");
		final List<ValidateMessageType> types = new ArrayList<ValidateMessageType>();
		// Records the type of each message event so the sequence can be compared as a string.
		area.addMessageHandler(new ShowValidateMessageHandler() {
			public void showMessage(ShowValidateMessageEvent event) {
				types.add(event.getMessageType());
			}
		});
		RootPanel.get().add(msg);
		RootPanel.get().add(area);
		assertEquals("", area.getValue());
		area.getElement().dispatchEvent(Document.get().createFocusEvent());
		assertEquals("推广计划名称最多20个汉字或40个英文字符", msg.getText());
		// a is one character, below length(2;5), so the error key's text is shown.
		area.setValue("a");
		area.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("推广计划名称不能超过20个汉字或40个英文字符", msg.getText());
		area.setValue("abc");
		area.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("", msg.getText());
		// The earlier focus and blur events also reached the handler; clearing the list leaves
		// only what showError fires.
		types.clear();
		area.showError("内容重复");
		assertEquals("内容重复", msg.getText());
		// The list prints as [Error]: showError fired a single event, of type Error.
		assertEquals("[Error]", types.toString());
		// length checks its own 2 to 3, not the empty params of the entry after it.
		ValidationTextArea other = new ValidationTextArea();
		other.setValidator("length(2;3),required");
		RootPanel.get().add(other);
		other.setValue("abcd");
		assertFalse(other.validate());
	}
}
