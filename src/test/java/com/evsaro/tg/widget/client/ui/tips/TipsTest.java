/*
 * Checks the Tips icon and its variants: a click shows a popup that reads 正在载入 until its text
 * arrives asynchronously, placed next to the icon by its corner name. whenShown polls the popup
 * text and runs the remaining checks once the expected words appear, while delayTestFinish keeps
 * each asynchronous test alive.
 */
package com.evsaro.tg.widget.client.ui.tips;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;
import static com.evsaro.tg.widget.client.Dom.last;

import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Arrays;

public class TipsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private static String text(Tips t) {
		// The popup's whole text, used by the checks and by the polling in whenShown.
		return t.getPopupPanel().getElement().getInnerText();
	}

	/** Runs check once the popup of t shows text, then finishes the test. */
	private void whenShown(final Tips t, final String text, final Runnable check) {
		// Polls every 50 ms and stops only when the text matches, so a tip that never loads ends
		// at the delayTestFinish timeout.
		new Timer() {
			public void run() {
				if (text(t).contains(text)) {
					cancel();
					check.run();
				}
			}
		}.scheduleRepeating(50);
	}

	/** A bottom-anchored tip ends 2px above its icon, however high its table is. */
	private static void assertAbove(Element icon, Element popup) {
		// Takes the height of the inner .tips element; a zero height means it has not been laid
		// out, which the next line rejects.
		int height = find(popup, ".tips", null).getOffsetHeight();
		assertTrue(height > 0);
		// Example: icon top 200 and height 80 give a popup top of 118.
		assertEquals(icon.getAbsoluteTop() - 2 - height, popup.getAbsoluteTop());
	}

	public void testIconShowsTheTipFromTheServerNextToItselfAndCachesIt() {
		final Tips t = new Tips("regionPicker", "topLeft");
		RootPanel.get().add(t);
		delayTestFinish(20000);
		fire(t.getElement(), "click");
		// The loading text is there right after the click, before any reply.
		assertTrue(text(t).contains("正在载入"));
		whenShown(t, "投放地域", () -> {
			PopupPanel popup = (PopupPanel) t.getPopupPanel();
			assertTrue(text(t).contains("鼠标移到省份名称上可选择城市"));
			// For topLeft the popup sits 5px left of the icon and 18px below its top.
			assertEquals(t.getAbsoluteLeft() - 5, popup.getPopupLeft());
			assertEquals(t.getAbsoluteTop() + 18, popup.getPopupTop());
			assertNotNull(find(popup.getElement(), ".tips_topLeft", null));
			t.hide();
			// The second click shows the loaded text at once, with no wait, so the first reply was
			// cached.
			fire(t.getElement(), "click");
			assertTrue(popup.isShowing());
			assertTrue(text(t).contains("投放地域"));
			finishTest();
		});
	}

	public void testUnknownOrBlankIdAndLocalTips() {
		final Tips blank = new Tips(" ");
		RootPanel.get().add(blank);
		fire(blank.getElement(), "click");
		// A blank id shows no popup at all.
		assertFalse(blank.getPopupPanel().isAttached());

		final Tips unknown = new Tips("noSuchTip", "rightBottom");
		RootPanel.get().add(unknown);
		// An ExtendedTips with a TipsInfo added under its own id shows that info.
		final ExtendedTips local = new ExtendedTips();
		local.setTipsId("local");
		local.addTipsInfo(new TipsInfo("local", "本地标题", "本地内容"));
		RootPanel.get().add(local);
		delayTestFinish(20000);
		fire(unknown.getElement(), "click");
		fire(local.getElement(), "click");
		// Waits for the unknown tip's fallback text first, then for the local tip.
		whenShown(unknown, "信息获取失败", () -> whenShown(local, "本地内容", () -> {
			assertTrue(text(local).contains("本地标题"));
			// the fallback is not cached: the next click loads again
			unknown.hide();
			fire(unknown.getElement(), "click");
			assertTrue(text(unknown).contains("正在载入"));
			unknown.hide();
			finishTest();
		}));
	}

	public void testStatusReasonTipsListsEveryReason() {
		StatusReasonTips s = new StatusReasonTips(TipsInfo.toTipsInfos(Arrays.asList(
				new String[] { "审核拒绝", "图片不清晰" }, new String[] { "余额不足", "请充值" })), "rightTop");
		RootPanel.get().add(s);
		fire(s.getElement(), "click");
		// 审核拒绝 is the last title and 余额不足 the last line in the document.
		assertEquals("审核拒绝", last(".tips_title").getInnerText());
		assertEquals("余额不足", last(".tips_line").getInnerText());
		Element popup = last(".tips_rightTop");
		// Climbs from the corner element to the enclosing gwt-PopupPanel to read its position.
		while (!popup.getClassName().contains("gwt-PopupPanel"))
			popup = popup.getParentElement();
		// For rightTop the popup's left edge is 300px left of the icon.
		assertEquals(s.getAbsoluteLeft() - 300, popup.getAbsoluteLeft());
		// A mousedown elsewhere on the body removes the popup from the document.
		fire(RootPanel.getBodyElement(), "mousedown");
		assertFalse(popup.hasParentElement());

		StatusReasonTips below = new StatusReasonTips(TipsInfo.toTipsInfos(Arrays.<String[]>asList(
				new String[] { "审核拒绝", "图片不清晰" })), "bottomLeft");
		RootPanel.get().add(below);
		fire(below.getElement(), "click");
		// bottomLeft places the popup above the icon, which assertAbove checks.
		popup = last(".tips_bottomLeft");
		while (!popup.getClassName().contains("gwt-PopupPanel"))
			popup = popup.getParentElement();
		assertAbove(below.getElement(), popup);
	}

	public void testExtendedTipsWithoutIdShowsItsInfo() {
		ExtendedTips local = new ExtendedTips();
		local.setCorner("bottomLeft");
		RootPanel.get().add(local);
		// The info has an empty id, and showTips displays it without a click.
		local.addTipsInfo(new TipsInfo("", "本地标题", "本地内容"));
		local.showTips();
		assertTrue(text(local).contains("本地内容"));
		assertAbove(local.getElement(), local.getPopupPanel().getElement());
		local.hide();
	}
}
