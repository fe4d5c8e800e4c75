/*
 * Draws a UiBinder paging bar and turns clicks and keys into page requests. The bar has first,
 * previous, five numbered, next and last links, a page size list and a go-to box. Every request
 * goes through go, which clamps the page and passes it with the page size to the handler, but
 * changes no state of its own. The bar only moves when reFresh is later called with the page and
 * the total row count. reFresh stores both values, picks which five numbers to show and writes
 * each link's target into a page attribute that the click handlers parse back.
 */
package com.evsaro.tg.widget.client.pagination.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.pagination.Pagination;
import com.evsaro.tg.widget.client.ui.Span;

import java.util.ArrayList;
import java.util.List;

public class PaginationView1 extends PaginationView {

	interface PaginationView1UiBinder extends
			UiBinder<Widget, PaginationView1> {
	}

	private static PaginationView1UiBinder uiBinder = GWT
			.create(PaginationView1UiBinder.class);

	@UiField
	HTMLPanel pagingzone;

	@UiField
	ListBox pageSizeList;

	@UiField
	Element gotoPage;
	
	@UiField
	Element goNotice;
	
	/** 跳转至 */
	@UiField
	TextBox pageInput;

	/** 跳转确定 */
	@UiField
	Span go;

	/** 第一页 */
	@UiField
	Span firstPage;

	/** 上一页 */
	@UiField
	Span prevPage;

	/** 页码1 */
	@UiField
	Span page1;

	/** 页码2 */
	@UiField
	Span page2;

	/** 页码3 */
	@UiField
	Span page3;

	/** 页码4 */
	@UiField
	Span page4;

	/** 页码5 */
	@UiField
	Span page5;

	/** 下一页 */
	@UiField
	Span nextPage;

	/** 最后一页 */
	@UiField
	Span lastPage;

	@UiField
	Element pageLine;

	/** 当前页码数 */
	private int pageIndex;

	/** 总记录行数 */
	private int totalCount;

	/** 每页展示的记录行数 */
	private int pageSize;

	/**
	 * Holds the five numbered links in display order; reFresh gives index 0 the first page of the
	 * visible window.
	 */
	private List<Span> pageSpanList = new ArrayList<Span>();

	public PaginationView1() {
		initWidget(uiBinder.createAndBindUi(this));

		pageSizeList.setStyleName(null);
		pageSizeList.setTabIndex(0);
		
		List<Integer> pageSizeListValues = new ArrayList<Integer>();
		pageSizeListValues.add(10);
		pageSizeListValues.add(20);
		pageSizeListValues.add(50);
		pageSizeListValues.add(100);
		// Starts with the choices 10, 20, 50 and 100 and selects the first, so the initial page
		// size is 10.
		setPageSizeListValues(pageSizeListValues, 0);
		
		pageSpanList.add(page1);
		pageSpanList.add(page2);
		pageSpanList.add(page3);
		pageSpanList.add(page4);
		pageSpanList.add(page5);

		init();
	}
	
	private void init() {
		addPageChangeHandler(firstPage);
		addPageChangeHandler(prevPage);
		addPageChangeHandler(nextPage);
		addPageChangeHandler(lastPage);
		for (Span page : pageSpanList) {
			addPageChangeHandler(page);
		}
		addGoToHandler();
		addPageInputKeydownHandler();
		addPageSizeChangeHandler();
	}

	private void addGoToHandler() {
		// goto跳转处理
		go.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				int pageIndex = 0;
				try {
					// Text that does not parse leaves 0; go returns silently if no page has been
					// shown yet, and otherwise shows the alert.
					pageIndex = Integer.parseInt(pageInput.getValue());
				} catch (Exception e) {
				}
				go(pageIndex);
			}
		});
	}

	/**
	 * 分页页码改变逻辑
	 * 
	 * @param page
	 */
	private void addPageChangeHandler(final Span page) {
		page.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				int pageIndex = 0;
				try {
					// Reads the target page from the attribute that reFresh wrote. A link clicked
					// before any reFresh has no attribute and sends 0, which go ignores while
					// pageIndex is still 0.
					pageIndex = Integer.parseInt(page.getElement().getAttribute(
							"page"));
				} catch (Exception e) {
				}
				go(pageIndex);
			}
		});
	}

	/**
	 * 跳转输入框键盘按下控制
	 */
	private void addPageInputKeydownHandler() {
		pageInput.addKeyPressHandler(new KeyPressHandler() {
			@Override
			public void onKeyPress(KeyPressEvent event) {
				int v = event.getNativeEvent().getKeyCode();
				// When keyCode is 0 the charCode is used instead.
				if (v == 0) {
					v = event.getNativeEvent().getCharCode();
				}
				// A printable key has a charCode; '#' to '(' and '.' share codes with the keys below.
				boolean printable = event.getNativeEvent().getCharCode() != 0;

				// 仅允许退格、回车、End/Home/方向键、Delete和数字
				if (v == KeyCodes.KEY_BACKSPACE || v == KeyCodes.KEY_ENTER
						|| (!printable && ((v >= KeyCodes.KEY_END && v <= KeyCodes.KEY_DOWN) || v == KeyCodes.KEY_DELETE))
						|| (v >= '0' && v <= '9')) {
					int pageIndex = 0;
					try {
						// The text read here is the box's content before this key's character is
						// inserted, so Enter jumps to the number already typed.
						pageIndex = Integer.parseInt(pageInput.getValue());
					} catch (Exception e) {
					}

					// Empty or zero text resets the box to empty. The key itself is not blocked,
					// so a digit typed into an empty box is still inserted afterward.
					if (pageIndex <= 0) {
						pageInput.setValue("");
						return;
					}

					if (v == KeyCodes.KEY_ENTER) {
						go(pageIndex);
					}
				} else {
					// Any other key is blocked, so only digits can be typed.
					event.preventDefault();
					return;
				}
			}
		});
	}

	/**
	 * 添加显示记录数控制下拉框改变事件
	 */
	private void addPageSizeChangeHandler() {
		pageSizeList.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				int newPageSize = 0;
				try {
					newPageSize = Integer.parseInt(pageSizeList.getItemText(pageSizeList.getSelectedIndex()));
				} catch (Exception e) {
					return;
				}
				pageSize = newPageSize;
				// Zeroing pageIndex stops go(1) from returning early when page 1 is already shown,
				// so the handler still gets the new size; switching from 10 to 20 on page 1 sends
				// (1, 20).
				pageIndex = 0;
				go(1);
			}
		});
	}

	/**
	 * 页码改变执行动作
	 * @param page
	 */
	private void go(int page) {
		// Requesting the current page does nothing. This also makes the disabled previous and next
		// links inert, since on the first and last pages their page attribute is the current page.
		if (page == pageIndex) {
			return;
		}

		// The page count comes from the total of the last reFresh: 25 rows at size 10 give 3
		// pages, so a request for page 8 becomes 3. Before any reFresh the total is 0, so every
		// request ends in the alert.
		int pageCount = (int) Math.ceil(totalCount * 1.0 / pageSize);
		page = page > pageCount ? pageCount : page;

		if (page <= 0) {
			Window.alert("页码输入不正确");
			return;
		}

		// pageIndex is not updated here; the bar shows the new page only after reFresh is called
		// with it.
		if (getPageChangeHandler() != null) {
			getPageChangeHandler().onChange(
					new Pagination.PageChangeEvent(page, pageSize));
		}
	}

	@Override
	public void setPageSizeListValues(List<Integer> pageSizeListValues, int selectedIndex) {
		if (pageSizeListValues == null || pageSizeListValues.isEmpty()) {
			return;
		}
		
		// Clamps the index into range, so with four values -1 becomes 0 and 7 becomes 3; the value
		// at that index becomes pageSize.
		selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
		selectedIndex = selectedIndex >= pageSizeListValues.size() ? pageSizeListValues.size() - 1 : selectedIndex;
		
		// The values replace whatever the list already holds, so index i is value i.
		pageSizeList.clear();
		for (int i = 0; i < pageSizeListValues.size(); i++) {
			pageSizeList.addItem(pageSizeListValues.get(i) + "");
			if (i == selectedIndex) {
				pageSize = pageSizeListValues.get(i);
				pageSizeList.setSelectedIndex(i);
			}
		}
	}
	
	@Override
	public void reFresh(int pageIndex, int totalCount) {
		// A page below 1, a page size of 0 or less, or no rows at all hides the whole bar.
		if (pageIndex < 1 || pageSize <= 0 || totalCount <= 0) {
			pagingzone.setVisible(false);
			return;
		}

		int pageCount = (int) Math.ceil(totalCount * 1.0 / pageSize);
		// A page past the last one is pulled back: 25 rows at size 10 give 3 pages, so page 5 is
		// shown as 3. The window starts with up to two pages on each side.
		pageIndex = pageIndex > pageCount ? pageCount : pageIndex;
		int startPage = pageIndex - 2 > 0 ? pageIndex - 2 : 1;
		int endPage = pageIndex + 2 > pageCount ? pageCount : pageIndex + 2;

		int pageSpanSize = pageSpanList.size();
		this.pageIndex = pageIndex;
		this.totalCount = totalCount;
		pageInput.setValue(this.pageIndex + "");

		// 调整显示片段大小
		if (endPage - startPage < pageSpanSize - 1) {
			for (int i = 1; i < pageSpanSize && endPage + 1 <= pageSpanSize
					&& endPage < pageCount; i++, endPage++) {
				;
			}

			for (int i = 1; i < pageSpanSize
					&& endPage - startPage != pageSpanSize - 1
					&& startPage > 1; i++, startPage--) {
				;
			}
		}

		// Hides every link first, so links beyond a short window stay hidden.
		for (Span pageSpan : pageSpanList) {
			pageSpan.setVisible(false);
		}

		for (int i = startPage; i <= endPage; i++) {
			Span pageSpan = pageSpanList.get(i - startPage);
			pageSpan.getElement().setAttribute("page", i + "");
			pageSpan.setVisible(true);
			if (i == this.pageIndex) {
				pageSpan.setStyleName("on");
			} else {
				pageSpan.setStyleName("");
			}
			pageSpan.setText(i + "");
		}

		// 第一页或上一页处理
		firstPage.getElement().setAttribute("page", "1");
		if (this.pageIndex == 1) {
			firstPage.setStyleName("disable");
			prevPage.setStyleName("disable");
			prevPage.getElement().setAttribute("page", "1");
		} else {
			firstPage.setStyleName("");
			prevPage.setStyleName("");
			prevPage.getElement().setAttribute("page", (pageIndex - 1) + "");
		}

		// 最后一页或下一页处理
		lastPage.getElement().setAttribute("page", pageCount + "");
		if (pageIndex == pageCount) {
			lastPage.setStyleName("disable");
			nextPage.setStyleName("disable");
			nextPage.getElement().setAttribute("page", pageIndex + "");
		} else {
			lastPage.setStyleName("");
			nextPage.setStyleName("");
			nextPage.getElement().setAttribute("page", (pageIndex + 1) + "");
		}

		pagingzone.setVisible(true);
		// Builds the row range text: page 3 at size 10 with 25 rows reads rows 21 - 25 of 25, with
		// the end capped at the total.
		int lastCount = pageIndex * pageSize;
		lastCount = lastCount > totalCount ? totalCount : lastCount;
		pageLine.setInnerHTML("第"
				+ ((pageIndex - 1) * pageSize + 1) + " - " + lastCount
				+ "行，共" + totalCount + "行");
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(int pageSize) {
		// Sizes below 1 are ignored, and a size not in the list leaves both the selection and
		// pageSize unchanged; no page request is sent either way.
		if (pageSize < 1) {
			return;
		}

		for (int i = 0; i < pageSizeList.getItemCount(); i++) {
			if (pageSizeList.getItemText(i).equalsIgnoreCase(pageSize + "")) {
				pageSizeList.setSelectedIndex(i);
				this.pageSize = pageSize;
				return;
			}
		}
	}

	@Override
	public void setGoToPageVisible(boolean visible) {
		if (visible) {
			// Visibility is switched through a hidden CSS class on the element instead of an
			// inline style.
			gotoPage.removeClassName("hidden");
		} else {
			gotoPage.addClassName("hidden");
		}
	}
}
