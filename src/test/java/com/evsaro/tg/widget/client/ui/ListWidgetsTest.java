/*
 * Tests DualItemListPicker, MyListBox, MySearchBox and DefaultTextTextBox with synthetic events.
 * The shared seen list records each reported event as text, so a test can assert both which events
 * fired and in what order. The picker helper answers a level-1 selection by loading that item's
 * level-2 list.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;

import com.evsaro.tg.widget.client.ui.DualItemListPicker.IdNamePair;
import com.evsaro.tg.widget.client.ui.event.DualItemSelectEvent.SelectType;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListWidgetsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private final List<String> seen = new ArrayList<String>();

	/**
	 * Builds id/name pairs named 项 plus the id; for example, 2 gives 项2.
	 */
	private static List<IdNamePair> items(int... ids) {
		List<IdNamePair> list = new ArrayList<IdNamePair>();
		for (int id : ids)
			list.add(new IdNamePair(id, "项" + id));
		return list;
	}

	/**
	 * The level panel's second widget holds the item list; this returns the element of item i.
	 */
	private static Element item(FlowPanel level, int i) {
		return ((FlowPanel) level.getWidget(1)).getWidget(i).getElement();
	}

	/** A picker whose caller loads level 2 with ids n1, n2 when level-1 item n is selected. */
	private DualItemListPicker picker() {
		final DualItemListPicker p = new DualItemListPicker("计划", "单元");
		RootPanel.get().add(p);
		// Level-2 ids are computed as id*10+1 and id*10+2, so level-1 id 2 loads 21 and 22.
		p.addDualItemSelectHandlers(e -> {
			seen.add(e.getSelectType() + ":" + e.getItemId());
			if (e.getSelectType() == SelectType.Level1Item)
				p.loadLevel2ItemList(items(e.getItemId() * 10 + 1, e.getItemId() * 10 + 2));
		});
		return p;
	}

	/**
	 * Searches the whole page body for a .mylistbox descendant with the given text, because the
	 * popup items are not reached through the widget.
	 */
	private static Element popupItem(String text) {
		return find(RootPanel.getBodyElement(), ".mylistbox *", text);
	}

	public void testDualItemListPickerLoadsLevel2ForTheChosenLevel1Item() {
		DualItemListPicker p = picker();
		p.loadLevel1ItemList(items(1, 2));
		// Loading level 1 with no preset id fires nothing.
		assertTrue(seen.isEmpty());
		fire(item(p.getLevel1Panel(), 1), "click");
		fire(item(p.getLevel2Panel(), 1), "click");
		assertEquals(Arrays.asList("Level1Item:2", "Level2Item:22"), seen);
		assertEquals(2, p.getLevel1ItemId());
		assertEquals(22, p.getLevel2ItemId());
		assertEquals("项22", item(p.getLevel2Panel(), 1).getInnerText());
		assertTrue(item(p.getLevel2Panel(), 1).getClassName().contains("adgroupselect-on"));
	}

	public void testDualItemListPickerPreselectsTheSetIds() {
		DualItemListPicker p = picker();
		p.setLevel1ItemId(2);
		p.setLevel2ItemId(22);
		// Preset ids are applied on load. Level-1 id 2 fires its event, whose handler loads 21 and
		// 22, and 22 is then marked without a Level2Item event.
		p.loadLevel1ItemList(items(1, 2));
		assertEquals(Arrays.asList("Level1Item:2"), seen);
		assertEquals(22, p.getLevel2ItemId());
		assertTrue(item(p.getLevel2Panel(), 1).getClassName().contains("adgroupselect-on"));
		assertFalse(item(p.getLevel2Panel(), 0).getClassName().contains("adgroupselect-on"));
		// A level-2 list that lacks the set id resets it to 0, and null empties the list.
		p.loadLevel2ItemList(items(31));
		assertEquals(0, p.getLevel2ItemId());
		p.loadLevel2ItemList(null);
		assertEquals(0, ((FlowPanel) p.getLevel2Panel().getWidget(1)).getWidgetCount());
		// Clicking item 0 moves the marker off item 1 and sets the level-1 id to 1.
		fire(item(p.getLevel1Panel(), 0), "click");
		assertFalse(item(p.getLevel1Panel(), 1).getClassName().contains("adgroupselect-on"));
		assertEquals(1, p.getLevel1ItemId());
	}

	public void testMyListBoxChoosesLevel1AndLevel2Items() {
		MyListBox b = new MyListBox();
		b.addLevel1Item("全部项", "all", "所有");
		b.addLevel1Item("无效项", "bad", "无效的");
		b.addLevel2Item("bad", "被拒绝项", "rejected", "被拒绝的");
		RootPanel.get().add(b);
		b.addValueChangeHandler(e -> seen.add(e.getValue()));
		// Before any choice, the first level-1 item is the value and its display text is shown.
		assertEquals("all", b.getValue());
		assertEquals("所有", b.getElement().getInnerText());
		fire(b.getElement(), "click");
		assertTrue(b.getPopupPanel().isShowing());
		// A level-1 item with level-2 children does not become the value. Picking its child does:
		// it shows the child's display text, closes the popup and fires the only recorded event.
		fire(popupItem("无效项"), "click");
		assertEquals("all", b.getValue());
		fire(popupItem("被拒绝项"), "click");
		assertEquals("rejected", b.getValue());
		assertEquals("被拒绝的", b.getElement().getInnerText());
		assertFalse(b.getPopupPanel().isShowing());
		assertEquals(Arrays.asList("rejected"), seen);

		// set from code: no events; an unknown value keeps level 1 and drops level 2
		b.setValue("all");
		b.setLevel2Value("bad", "rejected");
		assertEquals("rejected", b.getValue());
		b.setValue("nope");
		assertEquals("bad", b.getValue());
		// Level-2 values are looked up by parent value and index. Level-1 index 2 is past the two
		// items and gives null.
		assertEquals("rejected", b.gelLevel2Value("bad", 0));
		assertNull(b.gelLevel1Value(2));
		assertEquals(1, seen.size());

		// When disabled, a click no longer opens the popup and the style switches to the -disabled
		// name.
		b.setEnabled(false);
		fire(b.getElement(), "click");
		assertFalse(b.getPopupPanel().isShowing());
		assertEquals("mylistbox-text-disabled", b.getStyleName());
		// clear leaves no items and a null value.
		b.clear();
		assertNull(b.getValue());
		assertEquals(0, b.getItemCount());
	}

	public void testMySearchBoxReportsMatchTypeAndWord() {
		final MySearchBox s = new MySearchBox();
		RootPanel.get().add(s);
		s.initTextBoxHandler("请输入关键词");
		s.addSearchHandler(e -> seen.add(s.isExact() + ":" + s.getSearchWord()));
		// Child 0 opens the match-type popup, child 1 is the text box, and child 2 is the search
		// button.
		Element button = s.getWidget(2).getElement();
		TextBox box = (TextBox) s.getWidget(1);
		// Searching at once reports non-exact with an empty word. Choosing 精确 makes the next
		// search exact, and the box is empty after it is clicked.
		fire(button, "click");
		fire(s.getWidget(0).getElement(), "click");
		fire(popupItem("精确"), "click");
		fire(box.getElement(), "click");
		assertEquals("", box.getText());
		box.setText("鲜花");
		fire(button, "click");
		assertEquals(Arrays.asList("false:", "true:鲜花"), seen);

		s.setReset(true);
		// With reset enabled, reset() empties the text box.
		s.reset();
		assertEquals("", box.getText());
		MySearchBox plain = new MySearchBox();
		((TextBox) plain.getWidget(1)).setText(" 花 ");
		// Without initTextBoxHandler, the word comes back untrimmed.
		assertEquals(" 花 ", plain.getSearchWord());
	}

	public void testDefaultTextTextBoxShowsItsPlaceholderWhileEmpty() {
		DefaultTextTextBox t = new DefaultTextTextBox();
		RootPanel.get().add(t);
		t.setDefaultText("请输入名称");
		// While empty, the text shows the placeholder in the tgray style, but getTextBoxValue
		// gives "".
		assertEquals("请输入名称", t.getText());
		assertEquals("", t.getTextBoxValue());
		assertTrue(t.getStyleName().contains("tgray"));
		// Focus clears the placeholder and sets basic-input. Blur keeps real text and restores the
		// placeholder only when the box is empty.
		fire(t.getElement(), "focus");
		assertEquals("", t.getText());
		assertEquals("basic-input", t.getStyleName());
		t.setText("花");
		fire(t.getElement(), "blur");
		assertEquals("花", t.getTextBoxValue());
		t.setText("");
		fire(t.getElement(), "blur");
		assertEquals("请输入名称", t.getText());
		assertTrue(t.getStyleName().contains("tgray"));
	}
}
