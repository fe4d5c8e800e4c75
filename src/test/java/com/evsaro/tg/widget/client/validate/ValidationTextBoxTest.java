/*
 * Checks how a validating text box runs rules written as a comma list, where name:key overrides a
 * rule's message key. It shows tips on focus and the first failing rule's message on blur. Blur
 * reaches the caller's handlers only when every rule holds. The second test covers which message
 * key wins, a box checked by a regex pattern alone, the automatic error div after the box, and a
 * disabled box that skips validation.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationTextBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testBlurValidatesFocusShowsTipsAndTheDivShowsMessages() {
		HTML msg = new HTML();
		msg.getElement().setId("textBoxMsg");
		ValidationTextBox box = new ValidationTextBox();
		// Rules run in order: 1 fails length and shows the overriding key, while 12a passes length
		// 2 to 11, then fails mobile and shows that rule's own message.
		box.setValidator("required,length(2;11):campaignNameLengthError,mobile");
		box.setTipMessageKey("campaignNameTips");
		box.setMessageDivId("textBoxMsg");
		final int[] blurs = {0};
		final Object[] source = {null};
		box.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				blurs[0]++;
				source[0] = event.getSource();
			}
		});
		RootPanel.get().add(msg);
		RootPanel.get().add(box);
		box.getElement().dispatchEvent(Document.get().createFocusEvent());
		assertEquals("推广计划名称最多20个汉字或40个英文字符", msg.getText());
		box.setValue("1");
		box.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("推广计划名称不能超过20个汉字或40个英文字符", msg.getText());
		box.setValue("12a");
		box.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("请输入正确的手机号码", msg.getText());
		// None of the failing blurs has reached the handler.
		assertEquals(0, blurs[0]);
		box.setValue("13812345678");
		box.getElement().dispatchEvent(Document.get().createBlurEvent());
		assertEquals("", msg.getText());
		assertEquals(1, blurs[0]);
		// The handler sees the text box as the event source.
		assertSame(box, source[0]);
		box.setValue("");
		// Calling validate directly also updates the div; empty text fails required with its
		// default message.
		assertFalse(box.validate());
		assertEquals("此项不能为空", msg.getText());
	}

	public void testKeyFallbacksPatternAndSkippedBoxes() {
		ValidationTextBox plain = new ValidationTextBox();
		plain.setValidator("length(2;4)");
		ValidationTextBox keyed = new ValidationTextBox();
		keyed.setValidator("length(2;4),unknownName");
		keyed.setErrorMessageKey("campaignNameLengthError");
		keyed.setAutoAddErrorDiv(true);
		ValidationTextBox patterned = new ValidationTextBox();
		patterned.setPattern("\\d+");
		RootPanel.get().add(plain);
		RootPanel.get().add(keyed);
		RootPanel.get().add(patterned);
		// No key at all: the validator has no default key and the box no error key.
		plain.setValue("12345");
		assertFalse(plain.validate());
		keyed.setValue("12345");
		assertFalse(keyed.validate());
		// length has no key of its own here, so the box's error key supplies the text in the
		// auto-added div.
		assertEquals("推广计划名称不能超过20个汉字或40个英文字符", keyed.getElement().getNextSiblingElement().getInnerText());
		keyed.setValue("");
		// Empty text passes because there is no required rule, and the div is emptied.
		assertTrue(keyed.validate());
		assertEquals("", keyed.getElement().getNextSiblingElement().getInnerText());
		patterned.setValue("12a");
		// A pattern acts as a rule on its own: 12a fails \d+, and 12 passes.
		assertFalse(patterned.validate());
		patterned.setValue("12");
		assertTrue(patterned.validate());
		plain.setEnabled(false);
		// plain still holds 12345, which failed above, yet once disabled the box passes.
		assertTrue(plain.validate());
	}
}
