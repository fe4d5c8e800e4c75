/*
 * Checks that the creative type selector keeps one type ticked at a time and fires a change event
 * only when the selection moves to another type. It also checks that media-only mode hides the
 * text choices.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.business.creative.event.CreativeTypeChangeEvent;
import com.evsaro.tg.widget.client.business.creative.event.CreativeTypeChangeEventHandler;
import com.evsaro.tg.widget.client.business.creative.type.CreativeType;
import com.google.gwt.user.client.ui.RootPanel;

public class CreativeTypeSelectWidgetTest extends CreativeTestSupport {

	public void testOneTypeAtATimeAndTheChangeEvent() {
		CreativeTypeSelectWidget widget = new CreativeTypeSelectWidget();
		RootPanel.get().add(widget);
		final StringBuilder changes = new StringBuilder();
		widget.addCreativeTypeChangeEventHandler(new CreativeTypeChangeEventHandler() {
			public void onCreativeTypeChange(CreativeTypeChangeEvent event) {
				changes.append(event.getCreativeType()).append(';');
			}
		});
		assertEquals(CreativeType.PLAIN_TEXT, widget.getSelectedValue());
		click(widget.wapCreativeType.getElement());
		assertEquals(CreativeType.WAP, widget.getSelectedValue());
		assertFalse(widget.pcCreativeType.getValue());
		// Clicking the already ticked WAP box again fires no event, so the recorded list holds WAP
		// once.
		click(widget.wapCreativeType.getElement());
		click(widget.multiMediaCreativeType.getElement());
		assertFalse(widget.wapCreativeType.getValue());
		assertEquals("WAP;MULTI_IMAGE;", changes.toString());

		// With media-only set, reset falls back to IMAGE instead of PLAIN_TEXT.
		widget.setShowMediaOnly(true);
		widget.reset();
		assertEquals(CreativeType.IMAGE, widget.getSelectedValue());
		assertFalse(widget.textSelectionPanel.isVisible());
	}
}
