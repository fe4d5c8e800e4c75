/*
 * Checks that a validation panel built from HTML placeholders gathers the validating boxes placed
 * into it. Its trigger button, even nested in another panel, lets click handlers run only once
 * every box validates. On failure, focus moves to the first invalid box in the order the boxes
 * were added. Boxes can also be added later with appendValidatorWidget and taken out with
 * removeValidatorWidget.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationPanelTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Reads the document's focused element through JSNI to see where the panel moved focus.
	 */
	private static native Element activeElement() /*-{
		return $doc.activeElement;
	}-*/;

	/**
	 * Builds a text box whose only rule is required, so it fails while empty.
	 */
	private static ValidationTextBox required() {
		ValidationTextBox box = new ValidationTextBox();
		box.setValidator("required");
		return box;
	}

	public void testTriggerRunsOnlyWhenEveryBoxIsValid() {
		ValidationPanel panel = new ValidationPanel("<span id='panelA'></span><span id='panelB'></span><span id='panelC'></span>");
		RootPanel.get().add(panel);
		ValidationTextBox a = required();
		ValidationTextBox b = required();
		ValidationTriggerButton save = new ValidationTriggerButton();
		FlowPanel bar = new FlowPanel();
		bar.add(save);
		panel.addAndReplaceElement(a, "panelA");
		panel.addAndReplaceElement(b, "panelB");
		panel.addAndReplaceElement(bar, "panelC");
		final int[] saves = {0};
		final Object[] source = {null};
		save.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				saves[0]++;
				source[0] = event.getSource();
			}
		});
		save.click();
		// Both boxes are empty, and focus lands on a, the first one added.
		assertSame(a.getElement(), activeElement());
		a.setValue("x");
		save.click();
		assertSame(b.getElement(), activeElement());
		assertEquals(0, saves[0]);
		b.setValue("y");
		save.click();
		assertEquals(1, saves[0]);
		// The click event's source is the button itself.
		assertSame(save, source[0]);
		ValidationTextBox late = required();
		RootPanel.get().add(late);
		panel.appendValidatorWidget(late);
		// The late, empty box blocks this click; once it is removed, the next click saves, giving
		// two saves in total.
		save.click();
		panel.removeValidatorWidget(late);
		save.click();
		assertEquals(2, saves[0]);
	}
}
