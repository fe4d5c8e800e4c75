/*
 * GWT test that CPC and CPM bids exclude each other: CPC is the default with the CPM panel hidden,
 * setCpmVisible(true) shows that panel, and reset returns to CPC only after setReset(true) has
 * been called.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;
import static com.evsaro.tg.widget.client.business.CampaignBidTypeSetting.BidTypeSelection.CPC;
import static com.evsaro.tg.widget.client.business.CampaignBidTypeSetting.BidTypeSelection.CPM;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class CampaignBidTypeSettingTest extends GWTTestCase {

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testCpcAndCpmExcludeEachOther() {
		CampaignBidTypeSetting w = new CampaignBidTypeSetting();
		RootPanel.get().add(w);
		assertEquals(CPC, w.getBidType());
		assertFalse(w.cpmBidTypePanel.isVisible());
		w.setCpmVisible(true);
		click(w.cpmBidType.getElement());
		assertEquals(CPM, w.getBidType());
		assertFalse(w.cpcBidType.getValue());
		click(w.cpcBidType.getElement());
		assertEquals(CPC, w.getBidType());
		assertFalse(w.cpmBidType.getValue());
		w.setBidType(CPM);
		w.reset(); // off until setReset(true)
		assertEquals(CPM, w.getBidType());
		w.setReset(true);
		w.reset();
		assertEquals(CPC, w.getBidType());
		assertFalse(w.cpmBidType.getValue());
		assertFalse(w.cpmBidTypePanel.isVisible());
		// After that reset, the CPC button is expected to be disabled as well.
		assertFalse(w.cpcBidType.isEnabled());
		w.removeFromParent();
	}
}
