/*
 * Shows an EditPopup around a validating name box and checks that save delivers the value only
 * once validation passes, that setError shows a message, and that return hides the dialog.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.evsaro.tg.widget.client.business.HasValue;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class EditPopupTest extends GWTTestCase {

	/** The edited widget as a caller gives it: a validating box that also has a business value. */
	static class NameBox extends ValidationTextBox implements HasValue {
	}

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testSaveDeliversOnlyAValidValue() {
		final List<Object> saved = new ArrayList<Object>();
		NameBox box = new NameBox();
		box.setValidator("required");
		EditPopup popup = new EditPopup(new SingleValueChangeHandler() {
			public void onValueChange(SingleValueChangeEvent event) {
				// Each saved value arrives through getObjectValue.
				saved.add(event.getObjectValue());
			}
		}, box);
		popup.show(0, 0);
		// Walks up from the box to the EditPopupView and then to the PopupPanel that show
		// attached; the buttons and error span are reached through the view.
		Widget w = box;
		while (!(w instanceof EditPopupView)) {
			w = w.getParent();
		}
		EditPopupView view = (EditPopupView) w;
		while (!(w instanceof PopupPanel)) {
			w = w.getParent();
		}
		PopupPanel dialog = (PopupPanel) w;
		// The required validator rejects the empty box, so nothing is delivered.
		view.getSaveButton().click();
		assertTrue(saved.isEmpty());
		box.setValue("新名称");
		view.getSaveButton().click();
		assertEquals("[新名称]", saved.toString());
		// A known message key is shown as its message text, while unmatched text such as 名称重复 is
		// shown as given.
		popup.setError("regionIsNotNull");
		assertEquals("请选择投放地域", view.errorSpan.getText());
		assertTrue(view.errorSpan.isVisible());
		popup.setError("名称重复");
		assertEquals("名称重复", view.errorSpan.getText());
		view.getReturnButton().click();
		assertFalse(dialog.isShowing());
	}
}
