/*
 * Exercises the Pageination pager: its row summary, link states, go-to box, page-size select and
 * the index-change events it fires. The pager redraws when flash is called, so the helper's
 * handler calls flash with the new page and a fixed total, as a caller reloading data would.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.UIObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageinationTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Records each event as "page/pageSize" in firing order.
	 */
	private final List<String> seen = new ArrayList<String>();

	/** A pager whose caller reloads and flashes total rows on each change. */
	private Pageination pager(final int total) {
		final Pageination p = new Pageination();
		RootPanel.get().add(p);
		p.addPageIndexChangeHandler(e -> {
			seen.add(e.getCurrentPageIndex() + "/" + e.getPageSize());
			p.flash(e.getCurrentPageIndex(), total);
		});
		// Draws page 1 before any test step; the summaries show a default of 10 rows per page.
		p.flash(1, total);
		return p;
	}

	private static String summary(Pageination p) {
		return find(p.getElement(), ".pagingzone > .pagesummary", null).getInnerText();
	}

	private static Element link(Pageination p, String text) {
		return find(p.getElement(), ".pagingzone span", text);
	}

	private static InputElement input(Pageination p) {
		return find(p.getElement(), ".gotopageinput", null).cast();
	}

	public void testPageLinksSummaryAndGoTo() {
		Pageination p = pager(23);
		// 23 rows at 10 per page make three pages, and page 1 shows rows 1 to 10.
		assertEquals("第1 - 10行，共23行", summary(p));
		assertEquals("on", link(p, "1").getClassName());
		assertEquals("disable", link(p, "首页").getClassName());
		fire(link(p, "2"), "click");
		assertEquals("第11 - 20行，共23行", summary(p));
		// A page number past the end is clamped: 9 becomes page 3 of 3, which shows rows 21 to 23.
		input(p).setValue("9");
		fire(link(p, "确定"), "click");
		assertEquals("3", input(p).getValue());
		assertEquals("第21 - 23行，共23行", summary(p));
		assertEquals("disable", link(p, "下一页").getClassName());
		assertEquals(Arrays.asList("2/10", "3/10"), seen);
	}

	public void testPagingRules() {
		Pageination p = pager(21);
		fire(link(p, "尾页"), "click");
		// Next on the last page fires no event, so seen gets no second "3/10".
		fire(link(p, "下一页"), "click");
		// A page holding one row shows that row number instead of a range.
		assertEquals("第21行，共21行", summary(p));
		p.gotoPrePage();
		p.setQuantifier("条");
		assertEquals("第11 - 20条，共21条", summary(p));
		// Going to the page already shown fires no event; non-numeric input is then cleared, also
		// without one.
		input(p).setValue("2");
		fire(link(p, "确定"), "click");
		input(p).setValue("abc");
		fire(link(p, "确定"), "click");
		assertEquals("", input(p).getValue());
		SelectElement size = find(p.getElement(), "select", null).cast();
		// Index 1 of the size select is 20; the change jumps back to page 1, giving "1/20".
		size.setSelectedIndex(1);
		fire(size, "change");
		assertEquals(Arrays.asList("3/10", "2/10", "1/20"), seen);
		assertEquals(20, p.getPageSize());
		assertEquals("第1 - 20条，共21条", summary(p));

		p.flash(1, 5);
		// With 5 rows and 20 per page there is a single page, and the first-page link is hidden.
		assertFalse(UIObject.isVisible(link(p, "首页")));
		assertEquals("第1 - 5条，共5条", summary(p));
	}
}
