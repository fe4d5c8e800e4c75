/*
 * Checks that a popup text box shows every message in a floating tips widget, the second child of
 * its root panel, instead of in a page div. The tips are hidden until focus, styled texttips for
 * tips and errortips for errors, and placed at the top offset given, in pixels. clear hides them
 * and empties the value.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

public class ValidationTextPopupBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testMessagesShowInTheFloatingTips() {
		ValidationTextPopupBox box = new ValidationTextPopupBox();
		box.setValidator("required,mobile");
		box.setTipMessageKey("campaignNameTips");
		box.setTop(20);
		RootPanel.get().add(box);
		// The tips widget is the root panel's child at index 1.
		Widget tips = box.rootPanel.getWidget(1);
		assertFalse(tips.isVisible());
		box.getTextBox().getElement().dispatchEvent(Document.get().createFocusEvent());
		assertTrue(tips.isVisible());
		assertEquals("texttips", tips.getStyleName());
		assertEquals("推广计划名称最多20个汉字或40个英文字符", tips.getElement().getInnerText());
		assertEquals("20px", tips.getElement().getStyle().getTop());
		// showError switches the style and text without running validation.
		box.showError("号码已被占用");
		assertEquals("errortips", tips.getStyleName());
		assertEquals("号码已被占用", tips.getElement().getInnerText());
		box.setValue("12");
		box.getTextBox().getElement().dispatchEvent(Document.get().createBlurEvent());
		// 12 passes required but not mobile, so the blur shows mobile's message.
		assertEquals("请输入正确的手机号码", tips.getElement().getInnerText());
		box.clear();
		assertFalse(tips.isVisible());
		assertEquals("", box.getValue());
	}
}
