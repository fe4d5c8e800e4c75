/*
 * Checks ValidationExpandedPanel, which collapses its body, validates the validating widgets
 * inside it, including ones nested in other panels, and shows error messages in its header.
 * Messages arrive through the shared ValidateMessageHandlerManager, so a message fired for one of
 * its widgets marks the panel.
 */
package com.evsaro.tg.widget.client.validate;

import static com.evsaro.tg.widget.client.Dom.click;

import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent.ValidateMessageType;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationExpandedPanelTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Compares the whole class attribute, so an element with more than one class is not found;
	 * returns the first match in document order, or null.
	 */
	private static Element byClass(ValidationExpandedPanel panel, String className) {
		NodeList<Element> all = panel.getElement().getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			if (className.equals(all.getItem(i).getClassName())) {
				return all.getItem(i);
			}
		}
		return null;
	}

	public void testCollapseValidateRecoverAndHeaderError() {
		ValidationExpandedPanel panel = new ValidationExpandedPanel();
		panel.setHeader("投放设置");
		ValidationTextBox box = new ValidationTextBox();
		box.setValidator("required");
		ValidationListBox list = new ValidationListBox();
		list.addItem("请选择", "0");
		list.addItem("手机", "1");
		FlowPanel wrap = new FlowPanel();
		wrap.add(list);
		panel.add(box);
		panel.add(wrap);
		RootPanel.get().add(panel);
		// The down triangle collapses the body; the icon then has class icon-triangle-r, which
		// expands it again.
		click(byClass(panel, "icon-triangle-b"));
		assertFalse(panel.getBody().isVisible());
		click(byClass(panel, "icon-triangle-r"));
		assertTrue(panel.getBody().isVisible());

		// The box passes, but the nested list is still on item 0, value 0, which fails validation
		// and adds error-blk to the panel style.
		box.setValue("x");
		assertFalse(panel.validate());
		assertTrue(panel.getStyleName().contains("error-blk"));
		list.setSelectedIndex(1);
		assertTrue(panel.validate());
		assertFalse(panel.getStyleName().contains("error-blk"));
		// recover puts y in the text box and returns the list to index 0.
		panel.recover("y");
		assertEquals("y", box.getValue());
		assertEquals(0, list.getSelectedIndex());

		// A message whose source is the list inside this panel appears as 请选择投放设备 in the
		// error-info element.
		ValidateMessageHandlerManager.getHandlerManager().fireEvent(
				new ShowValidateMessageEvent("deviceTypeIsNotNull", ValidateMessageType.Error, list));
		assertEquals("请选择投放设备", byClass(panel, "error-info").getInnerText());
		assertTrue(panel.getStyleName().contains("error-blk"));
		// reset empties the message and removes error-blk.
		panel.reset();
		assertEquals("", byClass(panel, "error-info").getInnerText());
		assertFalse(panel.getStyleName().contains("error-blk"));
	}

	public void testChildrenAddedAfterAnOutsideMessageAreValidated() {
		// The outside message is handled while the panel is empty; a box added afterwards must
		// still be found by validate.
		ValidationExpandedPanel panel = new ValidationExpandedPanel();
		// Another widget's message runs this panel's leaf scan while the panel is still empty.
		ValidateMessageHandlerManager.getHandlerManager().fireEvent(
				new ShowValidateMessageEvent("deviceTypeIsNotNull", ValidateMessageType.Error, new ValidationListBox()));
		ValidationTextBox box = new ValidationTextBox();
		box.setValidator("required");
		panel.add(box);
		RootPanel.get().add(panel);
		assertFalse(panel.validate());
	}
}
