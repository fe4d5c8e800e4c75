/*
 * Drives a two-level MyListBox by simulated clicks and direct value setting, checking its value,
 * shown text, change events and disabled state. Level-2 items name the level-1 value they sit
 * under, and each open list is found as the last .mylistbox element in the document.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class MyListBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Each value-change event appends its value and a space, so the order of events reads as one
	 * string.
	 */
	private final StringBuilder changes = new StringBuilder();

	public void testChooseLevel1AndLevel2ItemsUntilDisabled() {
		MyListBox box = new MyListBox("icon-user");
		box.addLevel1Item("全部", "All", "所有关键词");
		box.addLevel1Item("有效在线推广", "Online", "有效关键词");
		box.addLevel1Item("自身状态无效", "SelfInvalid", "自身无效关键词");
		box.addLevel2Item("SelfInvalid", "全部", "SelfInvalid", "全部自身无效关键词");
		box.addLevel2Item("SelfInvalid", "待审核", "Pending", "待审核关键词");
		box.addValueChangeHandler(e -> changes.append(e.getValue()).append(' '));
		RootPanel.get().add(box);
		assertEquals("所有关键词", box.getElement().getInnerText());

		// Clicking the box opens the level-1 list; item 1 is Online, and picking it removes the
		// list from the document.
		click(box.getElement());
		Element level1 = last(".mylistbox");
		click(all(level1, ".mylistbox-item").getItem(1));
		assertNull(level1.getParentElement());
		assertEquals("Online", box.getValue());
		assertEquals("有效关键词", box.getElement().getInnerText());

		click(box.getElement());
		level1 = last(".mylistbox");
		// Item 2 is SelfInvalid, which has level-2 items, so the click opens a second list instead
		// of changing the value.
		click(all(level1, ".mylistbox-item").getItem(2));
		Element level2 = last(".mylistbox");
		assertNotSame(level1, level2);
		assertEquals("Online", box.getValue());
		click(all(level2, ".mylistbox-item").getItem(1));
		assertNull(level1.getParentElement());
		assertNull(level2.getParentElement());
		assertEquals("Pending", box.getValue());
		assertEquals("待审核关键词", box.getElement().getInnerText());
		// Only two events fired: picking SelfInvalid on its own changed nothing.
		assertEquals("Online Pending ", changes.toString());

		box.setEnabled(false);
		assertEquals("mylistbox-text-disabled", box.getStyleName());
		// A disabled box opens no list on click.
		click(box.getElement());
		assertNull(last(".mylistbox"));
	}

	public void testSetLevel2ValueLeavesNoStaleChild() {
		MyListBox box = new MyListBox();
		box.addLevel1Item("全部", "All", "所有关键词");
		box.addLevel1Item("有效", "Online", "有效关键词");
		box.addLevel1Item("无效", "Invalid", "无效关键词");
		box.addLevel2Item("Online", "在线", "Live", "在线关键词");
		box.addLevel2Item("Invalid", "被拒绝", "Rejected", "被拒绝关键词");
		box.addLevel2Item("Invalid", "待审核", "Pending", "待审核关键词");
		box.setLevel2Value("Invalid", "Pending");
		// Paused is not a level-2 item of Online, so this call leaves Pending in place.
		box.setLevel2Value("Online", "Paused");
		assertEquals("Pending", box.getValue());
		assertEquals("待审核关键词", box.getElement().getInnerText());
		// All has no level-2 items; setting it with its own value selects the level-1 item.
		box.setLevel2Value("All", "All");
		assertEquals("All", box.getValue());
		assertEquals("所有关键词", box.getElement().getInnerText());
	}
}
