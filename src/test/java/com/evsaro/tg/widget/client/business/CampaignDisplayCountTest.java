/*
 * GWT test that CampaignDisplayCount's count is optional: radio row 1 clears the block's class and
 * enables the box, a fractional entry such as 2.5 reads as null, and setCount(null) or reset hides
 * the block again.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class CampaignDisplayCountTest extends GWTTestCase {

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testCountIsOptional() {
		CampaignDisplayCount w = new CampaignDisplayCount();
		RootPanel.get().add(w);
		assertNull(w.getCount());
		assertEquals("hidden", w.countBlock.getClassName());
		assertFalse(w.countTextBox.isEnabled());
		clickCell(w.countRadiodDivGroup, 1, 0);
		// This widget shows the block with an empty class rather than operatedisplay.
		assertEquals("", w.countBlock.getClassName());
		assertTrue(w.countTextBox.isEnabled());
		w.countTextBox.setText("12");
		assertEquals(12, w.getValue());
		w.countTextBox.setText("2.5");
		assertNull(w.getCount());
		w.setCount(7);
		assertEquals("7", w.countTextBox.getText());
		w.setCount(null);
		assertNull(w.getCount());
		assertEquals("hidden", w.countBlock.getClassName());
		w.setCount(3);
		w.reset();
		assertNull(w.getCount());
		assertEquals("", w.countTextBox.getText());
		w.removeFromParent();
	}
}
