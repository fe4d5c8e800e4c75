/*
 * GWT tests for CampaignDailyBudgetSetting: radio row 0 means no budget (null, block class hidden,
 * box disabled), while row 1 gives the block the class operatedisplay and enables the box, whose
 * text is read as a Double.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class CampaignDailyBudgetSettingTest extends GWTTestCase {
	CampaignDailyBudgetSetting w;

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	protected void gwtSetUp() {
		w = new CampaignDailyBudgetSetting();
		RootPanel.get().add(w);
	}

	protected void gwtTearDown() {
		w.removeFromParent();
	}

	public void testBudgetIsChosenTypedAndRead() {
		assertNull(w.getDailyBudget());
		assertEquals("hidden", w.dailyBudgetBlock.getClassName());
		assertFalse(w.dailyBudgetTextBox.isEnabled());
		clickCell(w.dailyBudgetRadiodDivGroup, 1, 0);
		assertEquals("operatedisplay", w.dailyBudgetBlock.getClassName());
		assertTrue(w.dailyBudgetTextBox.isEnabled());
		w.dailyBudgetTextBox.setText("150.5");
		// getValue returns the typed amount boxed, so it compares equal to 150.5.
		assertEquals(150.5, w.getValue());
		assertTrue(w.validate());
		clickCell(w.dailyBudgetRadiodDivGroup, 0, 0);
		assertNull(w.getDailyBudget());
		assertEquals("hidden", w.dailyBudgetBlock.getClassName());
		w.setDailyBudget(88.0);
		// setDailyBudget writes 88.0 as the text "88.0".
		assertEquals("88.0", w.dailyBudgetTextBox.getText());
		assertEquals(88.0, w.getDailyBudget());
	}

	public void testValidationAndReset() {
		Heard heard = new Heard();
		clickCell(w.dailyBudgetRadiodDivGroup, 1, 0);
		assertFalse(w.validate()); // a budget chosen but none typed
		assertEquals("[null/ShowBackground]", heard.take());
		clickCell(w.dailyBudgetRadiodDivGroup, 0, 0);
		assertTrue(w.validate());
		w.setDailyBudget(20.0);
		// Unlike CampaignBidTypeSetting, reset works here by default and clears the amount, the
		// text and the block.
		w.reset();
		assertNull(w.getDailyBudget());
		assertEquals("", w.dailyBudgetTextBox.getText());
		assertEquals("hidden", w.dailyBudgetBlock.getClassName());
		// With reset turned off, reset leaves 5.0 in place.
		w.setReset(false);
		w.setDailyBudget(5.0);
		w.reset();
		assertEquals(5.0, w.getDailyBudget());
		// Nothing was reported after the failed validate.
		assertEquals("[]", heard.take());
		heard.registration.removeHandler();
	}
}
