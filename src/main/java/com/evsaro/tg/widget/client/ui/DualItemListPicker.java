/*
 * Shows two side-by-side lists: picking a level-1 item highlights it and fires a Level1Item select
 * event, and clicking a level-2 item does the same with a Level2Item event. loadLevel1ItemList
 * rebuilds the left list, clears the right one and reselects the entry whose id equals
 * level1ItemId. loadLevel2ItemList rebuilds the right list and keeps level2ItemId only when that
 * id is still present. Each list item is a WrappedEventPanel styled through the three ITEM_* class
 * names. The selected-panel fields, the stored ids and the panel-to-index map are shared by the
 * loaders, the click handlers and doSelectLevel1Item.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.evsaro.tg.widget.client.ui.event.DualItemSelectEvent;
import com.evsaro.tg.widget.client.ui.event.DualItemSelectEventHandler;
import com.evsaro.tg.widget.client.ui.event.HasDualItemSelectHandlers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建一个双重列表选择控件
 */
public class DualItemListPicker extends FlowPanel implements
		HasDualItemSelectHandlers {

	/**
	 * Holds an int id and a display name. Selection compares the id with == against the stored
	 * level ids, so an item with id 0 matches the initial value of 0.
	 */
	public static class IdNamePair implements Serializable {
		private int id;
		private String name;

		public IdNamePair() {
		}

		public IdNamePair(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Every item gets this base class. The selected and hover classes below are added and removed
	 * on top of it, so several can be present at once.
	 */
	private static final String ITEM_STYLE = "adgroupselect";
	private static final String ITEM_SELECTED_STYLE = "adgroupselect-on";
	private static final String ITEM_HOVER_STYLE = "adgroupselect-hover";

	private HTMLPanel level1Title = new HTMLPanel("");
	private HTMLPanel level2Title = new HTMLPanel("");
	/**
	 * Each column wrapper holds a title followed by a list panel. The wrappers are exposed through
	 * the getters so callers can style or place them.
	 */
	protected FlowPanel level1Panel = new FlowPanel();
	protected FlowPanel level2Panel = new FlowPanel();
	private FlowPanel level1ListPanel = new FlowPanel();
	private FlowPanel level2ListPanel = new FlowPanel();

	public FlowPanel getLevel1Panel() {
		return level1Panel;
	}

	public FlowPanel getLevel2Panel() {
		return level2Panel;
	}

	// 选中结果id
	private int level1ItemId = 0;
	/**
	 * A level-2 load keeps this only when the new list holds that id, else resets it to 0. A click
	 * sets it to the clicked item's id.
	 */
	private int level2ItemId = 0;
	// 当前选中的面板
	private WrappedEventPanel selectedLevel1Panel = null;
	/**
	 * This is the level-2 panel that currently carries ITEM_SELECTED_STYLE. A click removes the
	 * style from it before moving the highlight.
	 */
	private WrappedEventPanel selectedLevel2Panel = null;
	// 一级列表子元素（div）索引
	private Map<WrappedEventPanel, Integer> level1PanelIndexMap = new HashMap<WrappedEventPanel, Integer>();
	// level1ItemPanel序号--> name对
	private List<IdNamePair> level1ItemList;

	/**
	 * This is prefixed to both titles as two non-breaking spaces, which indents the title text.
	 */
	private static final String EMPTY = "&nbsp;&nbsp;";

	/**
	 * The names are written with setInnerHTML, so any markup they contain is rendered rather than
	 * shown as text.
	 */
	public DualItemListPicker(String level1Name, String level2Name) {
		super();
		initView();

		this.level1Title.getElement().setInnerHTML(EMPTY + level1Name);
		this.level2Title.getElement().setInnerHTML(EMPTY + level2Name);
	}

	/**
	 * The root holds the level-1 column, then the level-2 column, then a clearfloat div after the
	 * two columns. Each column holds its title above its scrollable list.
	 */
	private void initView() {
		setStyleName("agSelect");

		level1Panel.setStyleName("agSelectCm");
		level2Panel.setStyleName("agSelectAg");
		this.add(level1Panel);
		this.add(level2Panel);

		HTMLPanel clearFloat = new HTMLPanel("");
		clearFloat.setStyleName("clearfloat");
		this.add(clearFloat);

		level1Title.setStyleName("tbold13 list_line_gray");
		level1ListPanel.setStyleName("agSelectList");
		level1Panel.add(level1Title);
		level1Panel.add(level1ListPanel);

		level2Title.setStyleName("tbold13 list_line_gray");
		level2ListPanel.setStyleName("agSelectList");
		level2Panel.add(level2Title);
		level2Panel.add(level2ListPanel);
	}

	/**
	 * The list must not be null, because size() is called on it. Both lists and the index map are
	 * cleared first, so no panel from an earlier load stays selectable.
	 */
	public void loadLevel1ItemList(List<IdNamePair> level1ItemList) {
		this.level1ListPanel.clear();
		this.level2ListPanel.clear();
		this.level1PanelIndexMap.clear();
		this.level1ItemList = level1ItemList;

		for (int i = 0; i < level1ItemList.size(); ++i) {
			final IdNamePair item = level1ItemList.get(i);
			final WrappedEventPanel itemPanel = new WrappedEventPanel();
			itemPanel.setStyleName(ITEM_STYLE);
			// The entry whose id equals the stored level1ItemId is highlighted during the build
			// and becomes the one reselected after the loop.
			if (this.level1ItemId == item.getId()) {
				selectedLevel1Panel = itemPanel;
				itemPanel.addStyleName(ITEM_SELECTED_STYLE);
			}

			itemPanel.setText(item.getName());
			this.level1ListPanel.add(itemPanel);

			itemPanel.addClickHandler(new ClickHandler() {

				@Override
				public void onClick(ClickEvent event) {
					doSelectLevel1Item(itemPanel, false);
				}
			});

			itemPanel.addMouseOverHandler(new MouseOverHandler() {
				@Override
				public void onMouseOver(MouseOverEvent event) {
					itemPanel.addStyleName(ITEM_HOVER_STYLE);
				}
			});
			itemPanel.addMouseOutHandler(new MouseOutHandler() {
				@Override
				public void onMouseOut(MouseOutEvent event) {
					itemPanel.removeStyleName(ITEM_HOVER_STYLE);
				}
			});
			// The panel's position is stored here so that doSelectLevel1Item can find the matching
			// IdNamePair in level1ItemList, since the panel itself holds only the name text.
			this.level1PanelIndexMap.put(itemPanel, i);
		}
		// Passing center=true scrolls the list to the preselected entry and fires Level1Item for
		// it. If no entry has ever matched, selectedLevel1Panel is null and nothing happens.
		doSelectLevel1Item(selectedLevel1Panel, true);
	}

	/**
	 * Called with null, this leaves an empty list and level2ItemId at 0.
	 */
	public void loadLevel2ItemList(List<IdNamePair> level2ItemList) {
		this.level2ListPanel.clear();
		// The old id is saved here because level2ItemId is zeroed on the next line and only
		// restored when a matching item is found.
		int preselectedId = level2ItemId;
		level2ItemId = 0;

		if (level2ItemList == null) {
			return;
		}

		for (final IdNamePair item : level2ItemList) {
			final WrappedEventPanel itemPanel = new WrappedEventPanel();
			itemPanel.setStyleName(ITEM_STYLE);
			// The id held before the load (e.g. from setLevel2ItemId) is pre-highlighted and kept.
			if (preselectedId == item.getId()) {
				selectedLevel2Panel = itemPanel;
				itemPanel.addStyleName(ITEM_SELECTED_STYLE);
				level2ItemId = preselectedId;
			}

			itemPanel.setText(item.getName());
			this.level2ListPanel.add(itemPanel);

			itemPanel.addClickHandler(new ClickHandler() {

				@Override
				public void onClick(ClickEvent event) {
					// The click moves the highlight, stores the id and then fires Level2Item.
					// Listeners therefore see the updated getLevel2ItemId. Unlike level 1, no
					// scrolling is done here.
					if (selectedLevel2Panel != null) {
						selectedLevel2Panel.removeStyleName(ITEM_SELECTED_STYLE);
					}
					selectedLevel2Panel = itemPanel;
					itemPanel.addStyleName(ITEM_SELECTED_STYLE);
					setLevel2ItemId(item.getId());
					DualItemListPicker.this.fireEvent(new DualItemSelectEvent(
							DualItemSelectEvent.SelectType.Level2Item, item.getId()));
				}
			});

			itemPanel.addMouseOverHandler(new MouseOverHandler() {
				@Override
				public void onMouseOver(MouseOverEvent event) {
					itemPanel.addStyleName(ITEM_HOVER_STYLE);
				}
			});
			itemPanel.addMouseOutHandler(new MouseOutHandler() {
				@Override
				public void onMouseOut(MouseOutEvent event) {
					itemPanel.removeStyleName(ITEM_HOVER_STYLE);
				}
			});
		}
	}

	/**
	 * A null panel is ignored. Otherwise the highlight moves to the panel. Only a panel found in
	 * the index map updates level1ItemId and fires Level1Item, so a panel outside the current map
	 * changes style alone. Clicks pass center=false so the list does not jump under the mouse.
	 */
	private void doSelectLevel1Item(WrappedEventPanel panel, boolean center) {
		if (panel == null) {
			return;
		}

		if (selectedLevel1Panel != null) {
			selectedLevel1Panel.removeStyleName(ITEM_SELECTED_STYLE);
		}

		selectedLevel1Panel = panel;
		panel.addStyleName(ITEM_SELECTED_STYLE);
		Integer index = level1PanelIndexMap.get(panel);
		if (index != null && index >= 0
				&& index < level1PanelIndexMap.size()) {
			if (center) {
				scrollToIndex(level1ListPanel, index,
						level1PanelIndexMap.size());
			}
			// The id is read from the stored list by index, because the map yields only a
			// position.
			int itemId = level1ItemList.get(index).getId();
			level1ItemId = itemId;
			fireEvent(new DualItemSelectEvent(DualItemSelectEvent.SelectType.Level1Item,
					itemId));
		}

	}

	/** 保证选中的元素在中心，如果空间不足，在顶部 **/
	private static void scrollToIndex(FlowPanel panel, int index, int total) {
		// Indexes 0 to 3 keep the list at the top. Beyond that, the offset is scrollHeight times
		// (index-3)/total, computed in integer arithmetic with the multiplication first. For
		// example, with scrollHeight 500, total 10 and index 6, the offset is 500*3/10 = 150.
		if (index >= 4) {
			int height = panel.getElement().getScrollHeight();
			panel.getElement().setScrollTop(height * (index - 3) / total);
		} else {
			panel.getElement().setScrollTop(0);
		}
	}

	public int getLevel1ItemId() {
		return this.level1ItemId;
	}

	/**
	 * This only stores the id. It takes effect on the next loadLevel1ItemList, which highlights
	 * and reselects the matching entry.
	 */
	public void setLevel1ItemId(int level1ItemId) {
		this.level1ItemId = level1ItemId;
	}

	public int getLevel2ItemId() {
		return this.level2ItemId;
	}

	/**
	 * Besides being called by the level-2 click handler, this can preset the id that the next
	 * loadLevel2ItemList keeps highlighted.
	 */
	public void setLevel2ItemId(int level2ItemId) {
		this.level2ItemId = level2ItemId;
	}

	@Override
	public HandlerRegistration addDualItemSelectHandlers(
			DualItemSelectEventHandler handler) {
		// Handlers go into the widget's own handler manager, which is where the fireEvent calls in
		// this class deliver DualItemSelectEvent.
		return this.addHandler(handler, DualItemSelectEvent.getType());
	}
}
