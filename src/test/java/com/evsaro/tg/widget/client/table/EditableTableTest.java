/*
 * Builds an EditableTable of String[] rows with three columns. It checks the rendered tbody rows,
 * the three-state sort icon on sortable headers, that only one header carries the current-sort
 * marker, and the row hover classes. The sort handler appends the table's sort key and direction
 * to sorts, so a sequence of clicks can be read back as one string.
 */
package com.evsaro.tg.widget.client.table;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;

public class EditableTableTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private final StringBuilder sorts = new StringBuilder();

	/**
	 * Column over row[index]: sortable as given, sort key "k" plus the index, and a mouse-over
	 * effect only for column 1.
	 */
	private CellColumn<String[]> column(final int index, final boolean sortable) {
		return new CellColumn<String[]>() {
			@Override
			public Widget getCell(String[] row) {
				return new HTML(row[index]);
			}

			@Override
			public boolean isSortable() {
				return sortable;
			}

			@Override
			public String getSortKey() {
				return "k" + index;
			}

			@Override
			public boolean hasMouseOverEvent() {
				return index == 1;
			}
		};
	}

	private EditableTable<String[]> table() {
		final EditableTable<String[]> table = new EditableTable<String[]>();
		table.addHeader(column(0, true), "ID");
		table.addHeader(column(1, false), "姓名");
		table.addHeader(column(2, true), "年龄");
		table.setData(Arrays.asList(new String[] { "1", "张三0", "20" }, new String[] { "2", "张三1", "21" }));
		// Reads the key and direction from the table when the event arrives, so each entry shows
		// the state after that click: "+" for up, "-" for down.
		table.addSortHandler(e -> sorts.append(table.getSortKey()).append(table.isUpSort() ? "+ " : "- "));
		RootPanel.get().add(table);
		return table;
	}

	public void testRowsSortableHeadersAndRowHover() {
		EditableTable<String[]> table = table();
		NodeList<Element> rows = all(table.getElement(), "tbody tr");
		assertEquals(2, rows.getLength());
		// The row's text is its three cells run together: 2, 张三1 and 21.
		assertEquals("2张三121", rows.getItem(1).getInnerText());

		Element id = all(table.getElement(), "thead td").getItem(0);
		Element icon = all(id, "span").getItem(1);
		assertEquals("icon-triangle-tb", icon.getClassName());
		// The icon and the recorded direction move together. The first click gives icon-triangle-b
		// with k0-, the second icon-triangle-t with k0+, and the third b again with k0-.
		// icon-triangle-tb shows only while the header is unsorted.
		click(id);
		assertEquals("icon-triangle-b", icon.getClassName());
		click(id);
		assertEquals("icon-triangle-t", icon.getClassName());
		click(id);
		assertEquals("k0- k0+ k0- ", sorts.toString());

		// Hover marks the whole row and gives the second div in its cells hover-box; leaving
		// removes both.
		over(rows.getItem(0), true);
		assertTrue(rows.getItem(0).hasClassName("table-row-hover"));
		assertTrue(all(rows.getItem(0), "td div").getItem(1).hasClassName("hover-box"));
		over(rows.getItem(0), false);
		assertFalse(rows.getItem(0).hasClassName("table-row-hover"));
		assertFalse(all(rows.getItem(0), "td div").getItem(1).hasClassName("hover-box"));
	}

	public void testOnlyTheSortedHeaderIsMarked() {
		EditableTable<String[]> table = table();
		NodeList<Element> headers = all(table.getElement(), "thead td");
		click(headers.getItem(0));
		assertTrue(headers.getItem(0).hasClassName("row-current"));
		// Sorting by column 2 clears row-current and the icon on column 0, and the new column
		// starts descending, so sorts ends with k2-.
		click(headers.getItem(2));
		assertFalse(headers.getItem(0).hasClassName("row-current"));
		assertEquals("icon-triangle-tb", all(headers.getItem(0), "span").getItem(1).getClassName());
		assertTrue(headers.getItem(2).hasClassName("row-current"));
		assertEquals("k0- k2- ", sorts.toString());
	}

	public void testHtmlAddedToACellKeepsItsWidget() {
		Td td = new Table().insertRow().insertCell();
		HTML widget = new HTML("w");
		td.add(widget);
		// A string is added as HTML after the widget without replacing it; once the widget is
		// removed, only the bold x remains.
		td.add("<b>x</b>");
		assertTrue(td.getElement().isOrHasChild(widget.getElement()));
		widget.removeFromParent();
		assertEquals("x", td.getElement().getInnerText());
	}
}
