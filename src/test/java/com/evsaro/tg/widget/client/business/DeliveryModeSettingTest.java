/*
 * GWT test of DeliveryModeSetting: REGULAR_MODE is the default, radio row 0 picks STANDARD_MODE,
 * and the useMaxDisplayCount check box turns the count box on and off, with a null count while it
 * is off.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;
import static com.evsaro.tg.widget.client.business.DeliveryModeSetting.DeliveryModeSelection.REGULAR_MODE;
import static com.evsaro.tg.widget.client.business.DeliveryModeSetting.DeliveryModeSelection.STANDARD_MODE;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class DeliveryModeSettingTest extends GWTTestCase {

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testModeAndMaximumDisplayCount() {
		DeliveryModeSetting w = new DeliveryModeSetting();
		RootPanel.get().add(w);
		assertEquals(REGULAR_MODE, w.getValue());
		assertNull(w.getMaxDisplayCount());
		assertFalse(w.maxDisplayCountTextBox.isEnabled());
		clickCell(w.deliveryModeRadioDivGroup, 0, 0);
		assertEquals(STANDARD_MODE, w.getDeliveryMode());
		click(w.useMaxDisplayCount.getElement());
		assertTrue(w.maxDisplayCountTextBox.isEnabled());
		w.maxDisplayCountTextBox.setText("12.5");
		// 12.5 is read back as the whole number 13.
		assertEquals(13, w.getMaxDisplayCount().intValue());
		click(w.useMaxDisplayCount.getElement());
		assertNull(w.getMaxDisplayCount());
		assertFalse(w.maxDisplayCountTextBox.isEnabled());
		// setMaxDisplayCount sets the count even though the check box was just turned off.
		w.setMaxDisplayCount(4);
		assertEquals(4, w.getMaxDisplayCount().intValue());
		w.setDeliveryMode(REGULAR_MODE);
		w.setDeliveryMode(STANDARD_MODE);
		assertEquals(STANDARD_MODE, w.getDeliveryMode());
		w.setMaxDisplayCountBlockVisible(false);
		assertFalse(w.maxDisplayCountBlock.isVisible());
		// reset returns to REGULAR_MODE with no count.
		w.reset();
		assertEquals(REGULAR_MODE, w.getDeliveryMode());
		assertNull(w.getMaxDisplayCount());
		w.removeFromParent();
	}
}
