/*
 * A paging bar drawn as a one-row table: a page-size list in the first cell, and in the second the
 * first and previous links, up to maxPageIndexs numbered links, next and last links, a go-to box
 * and a row summary. Callers push state in with flash(currentPage, totalNum), which clamps the
 * page, computes totalPageNum and redraws. User actions change currentPageIndex or pageSize and
 * fire a PageinationChangeEvent to handlers added through addPageIndexChangeHandler. The summary
 * and go-to box are refreshed only by flash, and everything stays hidden until the first flash
 * call.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Tr;
import com.evsaro.tg.widget.client.ui.event.HasPageValueChangeHandlers;
import com.evsaro.tg.widget.client.ui.event.PageinationChangeEvent;
import com.evsaro.tg.widget.client.ui.event.PageinationChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Pageination extends Composite
    implements HasPageValueChangeHandlers {
	private static final int DEFAULT_MAXPAGEINDEXS = 5;
	private String quantifier = "行";
	
    
	// TODO quantitafier need unify
	private int maxPageIndexs;
	private Span firstPage = new Span("首页");
	private Span prePage = new Span("< 上一页");
	private Span lastPage = new Span("尾页");
	private Span nextPage = new Span("下一页 >");
	private List<Span> pageIndexs;
	/**
	 * 1-based page, 0 before the first flash and also after a flash with zero rows.
	 */
	private int currentPageIndex;
	private int totalNum;
	private int pageSize = 10;
	/**
	 * Set only by flash. It is the upper bound for the next and last links and for the go-to box.
	 */
	private int totalPageNum;
	private boolean showPageSizeList;
	private Table container = new Table();
	private FlowPanel pageSizeListContainer = new FlowPanel();
	private FlowPanel pageContainer = new FlowPanel();
	private ListBox pageSizeListBox = new ListBox();
	private Span summarySpan = new Span();
	private Span gotoPageSpan = new Span();
	private Span gotoLable = new Span("跳转至");
	private TextBox gotoInput = new TextBox();
	private Span gotoButton = new Span("确定");
	/**
	 * Unit word used in the size label and in the summary text.
	 */
	private String quantitafier = "行";
	public void setQuantitafier(String aQuantitafier) {
		quantitafier = aQuantitafier;
		// Only the size label is updated here; setQuantifier is the one that rewrites the summary.
		text.setText("显示"+quantitafier+"数：");
	}


	public Pageination() {
		this(DEFAULT_MAXPAGEINDEXS, true);
	}

	public Pageination(int maxPageIndexs) {
		this(maxPageIndexs, true);
	}

	public Pageination(int maxPageIndexs,
	                   boolean showPageSizeList) {
		this(maxPageIndexs,
		     showPageSizeList,
		     Arrays.asList("10", "20", "50", "100"));
	}

	/**
	 * Each list entry is used as both item text and value, and both are later parsed as int, so
	 * every entry must be a whole number.
	 */
	public Pageination(int maxPageIndexs,
	                   boolean showPageSizeList,
	                   List<String> initialListBox) {
		this.maxPageIndexs = maxPageIndexs;
		this.showPageSizeList = showPageSizeList;

		initWidget(container);
		container.setCellPadding(0);
		container.setCellSpacing(0);
		container.setWidth("100%");

		container.setStyleName("pagingzone-table");

		pageSizeListBox.clear();
		for (String value : initialListBox) {
			pageSizeListBox.addItem(value, value);
		}
		pageSizeListBox.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(ChangeEvent event) {
				// A size change goes back to page 1. The links are redrawn against the
				// totalPageNum of the last flash, and the new page count arrives only with the
				// next flash.
				currentPageIndex = 1;
				pageSize = Integer.parseInt(pageSizeListBox.getValue(pageSizeListBox.getSelectedIndex()));
				noticeListener();
				changePageIndex(currentPageIndex);
			}
		});
		text = new Span("显示"+quantitafier+"数：");
		pageSizeListContainer.add(text);
		pageSizeListContainer.add(pageSizeListBox);
		Tr tr = container.insertRow();
		Td td = tr.insertCell();
		td.add(pageSizeListContainer);
		td.setStyleName("listbox");
		td = tr.insertCell();
		td.add(pageContainer);
		td.setStyleName("pageindex");
		pageContainer.setStyleName("pagingzone");
		pageContainer.add(firstPage);
		pageContainer.add(prePage);
		pageIndexs = new ArrayList<Span>(maxPageIndexs);
		for (int i = 0; i < maxPageIndexs; i++) {
			Span page = new Span();
			pageIndexs.add(page);
			pageContainer.add(page);
			addPageIndexClickHandler(page);
		}
		pageContainer.add(nextPage);
		pageContainer.add(lastPage);
		addQuickPageClickHandler(firstPage, "first");
		addQuickPageClickHandler(prePage, "pre");
		addQuickPageClickHandler(nextPage, "next");
		addQuickPageClickHandler(lastPage, "last");
		gotoPageSpan.setStyleName("gotopage");

		gotoLable.setStyleName("pagesummary");
		gotoInput.setStyleName("gotopageinput");
		gotoButton.setStyleName("tab");

		gotoPageSpan.add(gotoLable);
		gotoPageSpan.add(gotoInput);
		gotoPageSpan.add(gotoButton);
		pageContainer.add(gotoPageSpan);
		gotoButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				gotoPage();
			}
		});
		gotoInput.addKeyPressHandler(new KeyPressHandler() {
			@Override
			public void onKeyPress(KeyPressEvent event) {
				// Key press events in some browsers give the key only as a char code, so a zero
				// key code falls back to it.
				int v = event.getNativeEvent().getKeyCode();
				if (v == 0)
					v = event.getNativeEvent().getCharCode();

				// Only backspace, enter, the KEY_END to KEY_DOWN navigation range, delete and
				// digits pass. Any other key is blocked with preventDefault, so its character
				// never reaches the box.
				if (v != KeyCodes.KEY_BACKSPACE && // backspace
				    v != KeyCodes.KEY_ENTER && // enter
				    !(v >= KeyCodes.KEY_END &&
				      v <= KeyCodes.KEY_DOWN) && // navigation section
				    v != KeyCodes.KEY_DELETE && // delete
				    !(v >= KeyCodes.KEY_ZERO && v <= KeyCodes.KEY_NINE)) { // numbers

					event.preventDefault();
				} else {
					// Keypress fires before the new character is inserted, so this checks the text
					// already in the box. A null result means it is not an integer, and the box is
					// cleared.
					String inputPage = getInputPage();
					if (inputPage == null) {
						gotoInput.setValue("");
						return;
					}
					if (v == KeyCodes.KEY_ENTER) {
						gotoPage();
					}
				}
			}
		});
		summarySpan.setStyleName("pagesummary");
		pageContainer.add(summarySpan);
		setPageIndexVisible(false);
		pageSizeListContainer.setVisible(false);
	}

	public int getTotalNum() {
		return totalNum;
	}
		
	/**
	 * Returns "" for a blank box, null for text that is not an integer, and otherwise the number
	 * clamped to the range 1 to totalPageNum. With 7 pages, "12" gives "7", "0" gives "1" and
	 * "abc" gives null; before any flash the upper bound is 0, so "3" gives "0".
	 */
	private String getInputPage() {
		String inputPage = gotoInput.getValue().trim();
		int inputPageNum = 0;
		if (inputPage.isEmpty()) {
			return "";
		}
		try {
			inputPageNum = Integer.parseInt(inputPage);
		} catch (Exception e) {
			return null;
		}
		if (inputPageNum < 1) {
			inputPageNum = 1;
		}
		if (inputPageNum >= totalPageNum) {
			inputPageNum = totalPageNum;
		}
		return "" + inputPageNum;
	}

	public int getPageSize() {
		return this.pageSize;
	}
    /**
     * 所在页
     * @return
     */
	public int getPageIndex() {
		return this.currentPageIndex;
	}

	/**
	 * Fires no event and redraws nothing. The list selection changes only if an item's text equals
	 * the new size.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		setPageSizeSelected();
	}

	private void setPageSizeSelected() {
		int count = pageSizeListBox.getItemCount();
		for (int i = 0; i < count; i++) {
			String s = pageSizeListBox.getItemText(i);
			// Parses each item text, so a non-numeric item would throw here.
			if (Integer.valueOf(s) == pageSize) {
				pageSizeListBox.setItemSelected(i, true);
				break;
			}
		}
	}

	/**
	 * Everything is hidden first, and the method returns with it all hidden if totalNum is
	 * negative or pageSize is below 1. With 95 rows and size 10 there are 10 pages, and a request
	 * for page 12 is clamped to 10. The lower clamp runs before the upper one, so 0 rows gives 0
	 * pages and page 0. Page links appear only when there is more than one page.
	 */
	public void flash(int currentPage,
	                  int totalNum) {
		pageSizeListContainer.setVisible(showPageSizeList);
		setPageIndexVisible(false);
		summarySpan.setVisible(false);
		if (totalNum < 0 || pageSize < 1) {
			return;
		}
		int totalPages = (int) Math.ceil(((double) totalNum) / pageSize);
		currentPage = currentPage < 1 ? 1 : currentPage;
		currentPage = currentPage > totalPages ? totalPages : currentPage;
		this.currentPageIndex = currentPage;
		this.totalNum = totalNum;
		this.totalPageNum = totalPages;
		if (totalPages > 1) {
			setPageIndexVisible(true);
			changePageIndex(currentPage);
		}
		summarySpan.setVisible(true);
		gotoInput.setValue(currentPage + "");
		updateSummary();
	}

	private void setPageIndexVisible(boolean visible) {
		firstPage.setVisible(visible);
		prePage.setVisible(visible);
		lastPage.setVisible(visible);
		nextPage.setVisible(visible);
		gotoPageSpan.setVisible(visible);
		for (Span s : pageIndexs) {
			s.setVisible(visible);
		}
	}

	/**
	 * Builds a window of at most maxPageIndexs page numbers, moving the start down and then the
	 * end up on each pass. With 5 links, 10 pages and page 7, the passes reach 4 to 9, and the
	 * clip below trims that to 4 to 8. With page 10 the window is 6 to 10.
	 */
	private void changePageIndex(int currentPage) {
		int startPage = currentPage;
		int endPage = currentPage;

		for (int i = 0; i < maxPageIndexs; i++) {
			if (startPage - 1 > 0 && (endPage - startPage < maxPageIndexs)) {
				startPage--;
			}
			if (endPage - startPage >= (maxPageIndexs - 1)) {
				break;
			}

			if (endPage + 1 <= totalPageNum && (endPage - startPage < maxPageIndexs)) {
				endPage++;
			}
		}
		// The loop can end one page too wide, and this trims the window back to maxPageIndexs
		// entries.
		endPage = (endPage - startPage >= maxPageIndexs) ? (startPage + maxPageIndexs - 1) : endPage;

		for (int i = 0; i < pageIndexs.size(); i++) {
			Span page = pageIndexs.get(i);
			if (page == null) {
				break;
			}
			page.setVisible(false);
		}

		// A single-page window keeps every numbered link hidden.
		if (endPage == 1) {
			return;
		}

		for (int i = startPage; i <= endPage && (i - startPage) < pageIndexs.size(); i++) {
			Span page = pageIndexs.get(i - startPage);
			page.setVisible(true);
			page.setText(i + "");
			if (i == currentPage) {
				// setStyleName replaces all classes, so each link has only "on" or nothing.
				page.setStyleName("on");
			} else {
				page.setStyleName("");
			}
		}
		// First and previous are styled "disable" on page 1, and next and last on the final page.
		// These are class changes only; the click handlers do their own bounds checks.
		if (currentPage == 1) {
			firstPage.setStyleName("disable");
			prePage.setStyleName("disable");
		} else {
			firstPage.setStyleName("tab");
			prePage.setStyleName("tab");
		}
		if (currentPage == totalPageNum) {
			nextPage.setStyleName("disable");
			lastPage.setStyleName("disable");
		} else {
			nextPage.setStyleName("tab");
			lastPage.setStyleName("tab");
		}
	}

	private void updateSummary() {
		// On page 3 with size 10 and 25 rows, the range 21 to 30 is clamped to 25, giving "第21 -
		// 25" plus the unit. When the start equals the end, as on page 3 with 21 rows, the
		// single-row form is used.
		int startNum = (currentPageIndex <= 0) ? 0 : ((currentPageIndex - 1) * pageSize + 1);
		int lastNum = (currentPageIndex <= 0) ? 0 : currentPageIndex * pageSize;
		if (lastNum > totalNum) {
			lastNum = totalNum;
		}

		if (startNum != lastNum) {
			summarySpan.setText("第" + startNum + " - " + lastNum + quantitafier + "，共" + totalNum + quantitafier);
		} else {
			summarySpan.setText("第" + startNum + quantitafier + "，共" + totalNum + quantitafier);
		}
	}

	/**
	 * The type string chooses the action. At a bound the click returns without redrawing or
	 * firing; otherwise the links are redrawn before the event fires.
	 */
	private void addQuickPageClickHandler(Span page,
	                                      final String type) {
		page.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (type.equals("first")) {
					if (currentPageIndex <= 1) {
						return;
					} else {
						currentPageIndex = 1;
					}
				} else if (type.equals("pre")) {
					if (currentPageIndex <= 1) {
						return;
					} else {
						currentPageIndex -= 1;
					}
				} else if (type.equals("next")) {
					if (currentPageIndex >= totalPageNum) {
						return;
					} else {
						currentPageIndex += 1;
					}
				} else if (type.equals("last")) {
					if (currentPageIndex >= totalPageNum) {
						return;
					} else {
						currentPageIndex = totalPageNum;
					}
				} else {
					return;
				}

				changePageIndex(currentPageIndex);
				noticeListener();
			}
		});
	}

	private void addPageIndexClickHandler(Span page) {
		page.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Span page = (Span) event.getSource();
				// The number is read back from the text that changePageIndex wrote. Unlike
				// gotoPage, clicking the current page still fires an event.
				int pageIndex = Integer.parseInt(page.getText());
				currentPageIndex = pageIndex;
				changePageIndex(currentPageIndex);
				noticeListener();
			}
		});
	}

	private void gotoPage() {
		String inputPage = getInputPage();
		// Blank or invalid input clears the box. A valid value is written back in its clamped
		// form, so "99" shows as the last page number.
		if (inputPage == null || inputPage.isEmpty()) {
			gotoInput.setValue("");
			return;
		} else {
			gotoInput.setValue(inputPage);
		}

		int gotoPageIndex = 0;
		try {
			gotoPageIndex = Integer.parseInt(inputPage);
		} catch (Exception e) {
			gotoInput.setValue("");
			return;
		}
		if (gotoPageIndex == currentPageIndex) {
			// no need to fire event when go to the same page
			return;
		}
		currentPageIndex = gotoPageIndex;
		// pageSize is re-read from the list, so a size set through setPageSize with no matching
		// list item is replaced by the selected item.
		pageSize = Integer.parseInt(pageSizeListBox.getValue(pageSizeListBox.getSelectedIndex()));
		noticeListener();
	}

	/**
	 * 监听 pageindex or pagesize change
	 */
	private void noticeListener() {
		PageinationChangeEvent pageIndexChangeEvent = new PageinationChangeEvent(currentPageIndex, pageSize);
		fireEvent(pageIndexChangeEvent);
	}

	/**
	 * Only show pagination  
	 * 隐藏 显示**行  XXX ：
	 */
	
	private Span text;
	/**
	 * Hides the size label, the size list and the go-to controls; the numbered links and the
	 * summary stay.
	 */
	public void showOnlyPaging(){
		text.setVisible(false);
		pageSizeListBox.setVisible(false);
		gotoLable.setVisible(false);
		gotoInput.setVisible(false);
		gotoButton.setVisible(false);
	}
	
	public void setQuantifier(String quantifier) {
      this.quantitafier = quantifier;
      this.updateSummary();
	}
    
	@Override
	public final HandlerRegistration addPageIndexChangeHandler(PageinationChangeEventHandler handler) {
		return addHandler(handler, PageinationChangeEvent.TYPE);
	}

	@Override
	public final Widget asWidget() {
		return this;
	}

	@Override
	public void setStyleName(String style) {
		this.container.setStyleName(style);
	}

	/**
	 * do prepage refresh
	 */
	public void gotoPrePage() {
		// ClickEvent's constructor is protected, hence the anonymous subclass. Firing on prePage
		// runs the same handler, bounds check included.
		prePage.fireEvent(new ClickEvent() {
		});
	}

	/**
	 * do nextpage refresh
	 */
	public void gotoNextPage() {
		nextPage.fireEvent(new ClickEvent() {
		});
	}

}
