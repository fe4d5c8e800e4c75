/*
 * Checks a set of small widgets one at a time, each attached to the root panel: ItemPanel hover
 * and click, ListEditCell and EditCellWidget text and handlers, FocusHTMLPanel focus and events,
 * Br, the Geo region layout, and the attributes FLVPlayer and FlashView write. Every test records
 * handler calls in the shared seen list in order.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;

import com.evsaro.tg.widget.client.geo.Geo;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmallWidgetsTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private final List<String> seen = new ArrayList<String>();

	public void testItemPanelHoversAndClicks() {
		// The STATUS supplies the shown text and the class of the first child element; getValue
		// later returns that style, as the recorded "暂停status-pause" shows.
		ItemPanel item = new ItemPanel(new StatusButton.STATUS() {
			public String getText() {
				return "暂停";
			}

			public String getStyle() {
				return "status-pause";
			}
		});
		RootPanel.get().add(item);
		item.addClickHandler(e -> seen.add(item.getText() + item.getValue()));
		assertEquals("status-pause", item.getElement().getFirstChildElement().getClassName());
		assertEquals("暂停", item.getElement().getInnerText());
		// mouseover adds item-hover to the style name and mouseout removes it, so the click
		// afterwards leaves plain "item".
		fire(item.getElement(), "mouseover");
		assertEquals("item item-hover", item.getStyleName());
		fire(item.getElement(), "mouseout");
		fire(item.getElement(), "click");
		assertEquals("item", item.getStyleName());
		assertEquals(Arrays.asList("暂停status-pause"), seen);
	}

	public void testListEditCellKeepsItsPencilBesideTheName() {
		ListEditCell cell = new ListEditCell(true);
		RootPanel.get().add(cell);
		cell.addIcoClickHandler(e -> seen.add("edit"));
		cell.setDefaultName("计划一");
		// The second name replaces the first, so only the latest appears in the text.
		cell.setDefaultName("计划二");
		assertEquals("计划二", cell.getElement().getInnerText());
		// The edit pencil sits under .hover-box-num with the title 修改, and clicking it reaches the
		// handler from addIcoClickHandler.
		Element pencil = find(cell.getElement(), ".hover-box-num > .ctpencil", null);
		assertEquals("修改", pencil.getTitle());
		fire(pencil, "click");
		assertEquals(Arrays.asList("edit"), seen);
	}

	public void testEditCellWidgetShowsLabelTipsAndValueOrWidget() {
		EditCellWidget cell = new EditCellWidget("预算：", "dailyBudget", "100");
		RootPanel.get().add(cell);
		cell.addClickHandler(e -> seen.add("edit"));
		cell.setText("200");
		// Clicking the .edit-box part fires the click handler; setText has already replaced 100
		// with 200.
		fire(find(cell.getElement(), ".edit-box", null), "click");
		// Label and value are joined by a non-breaking space, U+00A0.
		assertEquals("预算：\u00a0200", cell.getElement().getInnerText());
		assertNotNull(find(cell.getElement(), ".tips_img", null));
		assertEquals(Arrays.asList("edit"), seen);

		// With a widget in place of a value and null as the second argument, setText leaves the
		// shown text alone and no .tips_img icon is drawn.
		EditCellWidget withWidget = new EditCellWidget("名称：", null, new Label("自定义"));
		withWidget.setText("x");
		withWidget.addClickHandler(e -> seen.add("never"));
		assertEquals("名称：自定义", withWidget.getElement().getInnerText());
		assertNull(find(withWidget.getElement(), ".tips_img", null));
		// A widget built with no arguments must accept setText without throwing.
		new EditCellWidget().setText("x");
	}

	public void testFocusHTMLPanelTakesFocusClicksAndKeys() {
		FocusHTMLPanel panel = new FocusHTMLPanel("<b>面板</b>");
		RootPanel.get().add(panel);
		panel.addClickHandler(e -> seen.add("click"));
		panel.addKeyDownHandler(e -> seen.add("key"));
		fire(panel.getElement(), "click");
		fire(panel.getElement(), "keydown");
		// Tab index 0 makes the panel focusable in page order.
		assertEquals(0, panel.getElement().getTabIndex());
		assertEquals(Arrays.asList("click", "key"), seen);
		assertEquals("BR", new Br().getElement().getTagName().toUpperCase());
	}

	public void testGeoLaysOutTheRegionChoice() {
		Geo geo = new Geo();
		geo.setTitle("地域");
		RootPanel.get().add(geo);
		// The header text is the title followed by x.
		assertEquals("地域x", find(geo.getElement(), ".geo-header", null).getInnerText());
		// two radios, the domestic and foreign boxes, one area and its five provinces
		assertEquals(10, geo.getElement().getElementsByTagName("input").getLength());
		assertNotNull(find(geo.getElement(), ".geo-footer .geo-cancel", null));
	}

	public void testFlashElementsCarryTheirAttributes() {
		FLVPlayer player = new FLVPlayer(true, false);
		player.setShowLogo(true);
		// Both URLs contain ? and &, so the check below shows each is percent-encoded inside
		// flashvars and does not split its key=value pairs.
		player.setClickUrl("http://c/?a=1&b=2");
		player.setUrl("http://h/a.flv?x=1&y=2");
		Element e = player.getElement();
		assertEquals("resource/flash/FLVPlayer.swf", e.getAttribute("data"));
		assertEquals("application/x-shockwave-flash", e.getAttribute("type"));
		assertEquals("300", e.getAttribute("width"));
		// The pairs come in the order flv, autoplay, loop, s_play, s_mute, s_logo, clickurl,
		// logourl, with s_logo=1 following setShowLogo(true).
		assertEquals("flv=http%3A%2F%2Fh%2Fa.flv%3Fx%3D1%26y%3D2&autoplay=1&loop=0&s_play=1&s_mute=1&s_logo=1"
				+ "&clickurl=http%3A%2F%2Fc%2F%3Fa%3D1%26b%3D2&logourl=logo.example",
				find(e, "param[name=flashvars]", null).getAttribute("value"));
		// A blank URL is ignored and the earlier one kept.
		player.setUrl(" ");
		assertEquals("http://h/a.flv?x=1&y=2", player.getUrl());

		// FlashView renders an embed element whose src, width and height attributes take the
		// values set.
		FlashView view = new FlashView("a.swf");
		view.setWidth("120");
		view.setHeight("60");
		assertEquals("EMBED", view.getElement().getTagName().toUpperCase());
		assertEquals("a.swf", view.getElement().getAttribute("src"));
		assertEquals("120", view.getElement().getAttribute("width"));
		assertEquals("60", view.getElement().getAttribute("height"));
	}
}
