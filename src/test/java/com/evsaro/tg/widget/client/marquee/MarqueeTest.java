/*
 * Drives a Marquee in the browser. One test polls the first item's top offset with a repeating
 * timer to check how far the items scroll and that hovering freezes them. Another checks that
 * clearing a started marquee and then adding an item shows only the new item.
 */
package com.evsaro.tg.widget.client.marquee;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;

public class MarqueeTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Reads the item's inline top style as whole pixels; an unset top counts as 0, the resting
	 * position.
	 */
	private static int top(Element li) {
		String top = li.getStyle().getTop();
		return top.isEmpty() ? 0 : Integer.parseInt(top.replace("px", ""));
	}

	public void testItemsScrollUpToTheTrailingDuplicateAndPauseOnHover() {
		// Pauses 60 ms after every 3 px, moving 1 px per 10 ms.
		final Marquee marquee = new Marquee(60, 10, 3);
		marquee.add(new HTML("a"));
		marquee.add(new HTML("b"));
		// The true flag adds this copy of the first item as the trailing duplicate that the
		// lowest-offset check depends on.
		marquee.add(new HTML("a"), true);
		RootPanel.get().add(marquee);
		marquee.start();
		final Element li = marquee.getElement().getFirstChildElement();
		delayTestFinish(10000);
		new Timer() {
			// tick counts timer runs, lowest keeps the most negative top seen, and held is the
			// offset recorded when the hover starts.
			int tick, lowest, held;

			@Override
			public void run() {
				tick++;
				if (tick < 150) {
					lowest = Math.min(lowest, top(li));
				} else if (tick == 150) {
					// Two counted rows of 3 px: the cycle restarts when the duplicate is on top.
					assertEquals(-6, lowest);
					over(marquee.getElement(), true);
					held = top(li);
				} else if (tick < 200) {
					assertEquals(held, top(li));
				} else if (tick == 200) {
					over(marquee.getElement(), false);
				} else if (top(li) != held) {
					cancel();
					marquee.clear();
					finishTest();
				}
			}
		}.scheduleRepeating(3);
	}

	public void testClearThenAddShowsTheNewItems() {
		Marquee marquee = new Marquee();
		marquee.add(new HTML("old1"));
		marquee.add(new HTML("old2"));
		RootPanel.get().add(marquee);
		marquee.start();
		marquee.clear();
		HTML item = new HTML("new");
		marquee.add(item);
		assertTrue(marquee.getElement().isOrHasChild(item.getElement()));
		assertEquals("new", marquee.getElement().getInnerText());
	}
}
