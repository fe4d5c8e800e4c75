/*
 * Exercises PaginationView1 through a Pagination presenter. reFresh(page, totalRows) redraws the
 * row line, the five page links and the disabled arrows. Clicks on links, the size list and the go
 * button come back as page-change events, recorded in events as "index/size ".
 */
package com.evsaro.tg.widget.client.pagination.view;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.pagination.Pagination;
import com.evsaro.tg.widget.client.ui.Span;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class PaginationTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private final StringBuilder events = new StringBuilder();

	/**
	 * Joins the five link texts in order and stars the one styled on, e.g. "1* 2 3 4 5 " for page
	 * 1.
	 */
	private String pages(PaginationView1 v) {
		String s = "";
		for (Span page : new Span[] { v.page1, v.page2, v.page3, v.page4, v.page5 }) {
			s += page.getText() + (page.getStyleName().equals("on") ? "* " : " ");
		}
		return s;
	}

	public void testLinksSizeListGoToAndRowLine() {
		PaginationView1 v = new PaginationView1();
		Pagination pagination = new Pagination(v);
		RootPanel.get().add(pagination);
		pagination.addPageChangeHandle(e -> events.append(e.getPageIndex()).append('/').append(e.getPageSize()).append(' '));
		pagination.reFresh(1, 204);
		assertEquals("第1 - 10行，共204行", v.pageLine.getInnerText());
		assertEquals("1* 2 3 4 5 ", pages(v));
		assertEquals("disable", v.prevPage.getStyleName());
		// These clicks are traced against the unchanged current page 1. Prev is disabled and adds
		// nothing, page3 gives 3/10 and next gives 2/10. Last gives 21/10, since 204 rows at 10
		// per page need 21 pages.
		click(v.prevPage.getElement());
		click(v.page3.getElement());
		click(v.nextPage.getElement());
		click(v.lastPage.getElement());

		// Page 21 holds rows 201 to 204, the link window ends on it, and next is disabled. From
		// here first gives 1/10, prev 20/10, the size list's second entry 1/20, and go with 7
		// gives 7/20.
		pagination.reFresh(21, 204);
		assertEquals("第201 - 204行，共204行", v.pageLine.getInnerText());
		assertEquals("17 18 19 20 21* ", pages(v));
		assertEquals("disable", v.nextPage.getStyleName());
		click(v.firstPage.getElement());
		click(v.prevPage.getElement());
		choose(v.pageSizeList.getElement(), 1);
		v.pageInput.setValue("7");
		click(v.go.getElement());
		assertEquals("3/10 2/10 21/10 1/10 20/10 1/20 7/20 ", events.toString());

		pagination.setGoToPageVisible(false);
		assertTrue(v.gotoPage.hasClassName("hidden"));
	}

	public void testOwnPageSizesReplaceTheDefaults() {
		PaginationView1 v = new PaginationView1();
		v.setPageSizeListValues(java.util.Arrays.asList(5, 15, 30), 1);
		assertEquals(15, v.getPageSize());
		assertEquals(3, v.pageSizeList.getItemCount());
		assertEquals("15", v.pageSizeList.getItemText(v.pageSizeList.getSelectedIndex()));
	}

	public void testNoRowsHidesTheBar() {
		PaginationView1 v = new PaginationView1();
		Pagination pagination = new Pagination(v);
		// Any non-zero total shows the bar; a total of 0 hides it.
		pagination.reFresh(2, 45);
		assertTrue(v.pagingzone.isVisible());
		pagination.reFresh(1, 0);
		assertFalse(v.pagingzone.isVisible());
	}
}
