/*
 * Checks that a validating list box treats its first, placeholder option as no choice. A change
 * event with the placeholder selected writes the error key's text into the div named by
 * setMessageDivId, and choosing another option clears that div. reset returns the selection to
 * index 0. A box with no error key, or with no options at all, still fails validate.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationListBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testChoiceIsRequiredAndResetSelectsThePlaceholder() {
		HTML msg = new HTML();
		msg.getElement().setId("listBoxMsg");
		ValidationListBox box = new ValidationListBox();
		box.addItem("请选择", "0");
		box.addItem("北京", "1");
		box.setErrorMessageKey("regionIsNotNull");
		box.setMessageDivId("listBoxMsg");
		// A one-slot array lets the anonymous handler count calls, since it can only capture final
		// locals.
		final int[] changes = {0};
		box.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				changes[0]++;
			}
		});
		// The div carries the id given to setMessageDivId, so it is in the page before any event
		// is dispatched.
		RootPanel.get().add(msg);
		RootPanel.get().add(box);
		box.getElement().dispatchEvent(Document.get().createChangeEvent());
		assertEquals("请选择投放地域", msg.getText());
		box.setSelectedIndex(1);
		box.getElement().dispatchEvent(Document.get().createChangeEvent());
		assertEquals("", msg.getText());
		// Two change events were dispatched but the handler counted one: the failing first change
		// did not reach it.
		assertEquals(1, changes[0]);
		box.reset();
		assertEquals(0, box.getSelectedIndex());
		// Once the validator is removed, validate passes even with the placeholder selected.
		box.removeValidator();
		assertTrue(box.validate());
		// Without an error key the box still fails, with no text.
		ValidationListBox bare = new ValidationListBox();
		bare.addItem("请选择", "0");
		RootPanel.get().add(bare);
		assertFalse(bare.validate());
		// With no options nothing is selected: the box fails instead of throwing.
		ValidationListBox empty = new ValidationListBox();
		RootPanel.get().add(empty);
		assertFalse(empty.validate());
	}
}
