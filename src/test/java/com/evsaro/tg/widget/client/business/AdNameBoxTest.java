/*
 * GWT tests for AdNameBox in campaign mode: the name length bar, the messages shown in the element
 * with id nameDiv, and the rule that a name must fit in 40 units, where a Chinese character counts
 * 2 and a Latin letter counts 1.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.keyUp;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class AdNameBoxTest extends GWTTestCase {
	AdNameBox box;

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	protected void gwtSetUp() {
		box = new AdNameBox();
		RootPanel.get().add(box);
		// Every test runs in campaign mode, so the messages checked are the campaign ones.
		box.setForCampaign(true);
	}

	protected void gwtTearDown() {
		box.removeFromParent();
	}

	static String times(String s, int n) {
		StringBuilder b = new StringBuilder();
		while (n-- > 0) b.append(s);
		return b.toString();
	}

	public void testNameLengthBarAndCheckResult() {
		box.progressBar.setWidth("42px");
		box.setName("推广计划abc");
		// A key-up is sent to the text box so that the box reacts as it would to typing.
		keyUp(box.nameBox.getElement(), 67);
		assertEquals("推广计划abc", box.getName());
		// 4 汉字 count 2 each, 3 letters 1 each: 11 of 40 units of the 40px bar
		assertEquals("11px", box.progressBar.getElement().getFirstChildElement().getStyle().getWidth());
		assertTrue(box.validate());
		Element nameDiv = Document.get().getElementById("nameDiv");
		Heard heard = new Heard();
		// This error result shows the required-name text with the tips-error class and is expected
		// to report null/ShowBackground.
		box.showAdNameCheckResult(true, false, true, "campaignNameRequiredError");
		assertEquals("推广计划名称不能为空", nameDiv.getInnerText());
		assertEquals("tips-error", nameDiv.getFirstChildElement().getClassName());
		assertEquals("[null/ShowBackground]", heard.take());
		box.showAdNameCheckResult(false, true, false, "campaignNameTips");
		assertEquals("tips-error", nameDiv.getFirstChildElement().getClassName());
		// With all three flags false, the box shows the tips text with the tips-correct class, and
		// neither of the last two calls reports anything.
		box.showAdNameCheckResult(false, false, false, "campaignNameTips");
		assertEquals("推广计划名称最多20个汉字或40个英文字符", nameDiv.getInnerText());
		assertEquals("tips-correct", nameDiv.getFirstChildElement().getClassName());
		assertEquals("[]", heard.take());
		heard.registration.removeHandler();
	}

	public void testCampaignNameRules() {
		// Each of these is empty or over 40 units: 41 letters is 41, 21 characters is 42, and 20
		// characters plus a letter is 41.
		String[] bad = { "", times("a", 41), times("名", 21), times("名", 20) + "a" };
		for (String name : bad) {
			box.setName(name);
			assertFalse(name, box.validate());
		}
		assertEquals("推广计划名称不能超过20个汉字或40个英文字符", Document.get().getElementById("nameDiv").getInnerText());
		// Exactly 40 units passes, whether made of letters or of characters.
		String[] good = { times("a", 40), times("名", 20) };
		for (String name : good) {
			box.setName(name);
			assertTrue(name, box.validate());
		}
		final int[] blurs = { 0 };
		box.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				blurs[0]++;
			}
		});
		box.nameBox.getElement().dispatchEvent(Document.get().createBlurEvent());
		box.setName(times("a", 41));
		box.nameBox.getElement().dispatchEvent(Document.get().createBlurEvent());
		// Two blurs are dispatched, one after a 40-unit name and one after a 41-unit name, and the
		// handler must hear exactly one of them.
		assertEquals(1, blurs[0]);
	}
}
