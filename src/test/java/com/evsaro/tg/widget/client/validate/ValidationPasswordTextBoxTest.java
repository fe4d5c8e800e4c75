/*
 * Checks that a password box empties any value set before it is attached, shows the tip key's text
 * on focus and validates on blur, writing into the div named by setMessageDivId. A rule written as
 * name:key shows that key's text when it fails, while a pattern failure shows the box's error key.
 * The caller's blur handler runs only for the blur that passed.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationPasswordTextBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testPasswordClearsOnAttachAndValidatesOnBlur() {
		HTML msg = new HTML();
		msg.getElement().setId("passwordMsg");
		ValidationPasswordTextBox box = new ValidationPasswordTextBox();
		box.setValidator("required:campaignNameRequiredError");
		box.setErrorMessageKey("campaignNameLengthError");
		box.setTipMessageKey("campaignNameTips");
		box.setPattern("\\w{6,}");
		box.setMessageDivId("passwordMsg");
		final int[] blurs = {0};
		box.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				blurs[0]++;
			}
		});
		box.setValue("secret0");
		RootPanel.get().add(msg);
		RootPanel.get().add(box);
		// The value set before attaching is gone once the box is in the page.
		assertEquals("", box.getValue());
		box.getElement().dispatchEvent(Document.get().createFocusEvent());
		assertEquals("推广计划名称最多20个汉字或40个英文字符", msg.getText());
		// An empty value fails required first and shows the key given with that rule, not the
		// box's error key.
		assertFalse(box.validate());
		assertEquals("推广计划名称不能为空", msg.getText());
		box.setValue("abc");
		// abc has fewer than six word characters, so the pattern fails and the error key's text
		// appears.
		box.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("推广计划名称不能超过20个汉字或40个英文字符", msg.getText());
		box.setValue("secret0");
		box.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("", msg.getText());
		// Of the two blurs, only the valid one reached the handler.
		assertEquals(1, blurs[0]);
	}
}
