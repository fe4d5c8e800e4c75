/*
 * Tests the popup and layout widgets: ConfirmBox placement against an anchor, the PopupLayer and
 * MaskLayer masks, SideBarFrame collapse, ExpandedPanel collapse and expand, and ProgressBar
 * sizing. Events are sent as synthetic DOM events through fire. Elements are located by CSS
 * selector with find and last, and visibility is read with UIObject.isVisible.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;
import static com.evsaro.tg.widget.client.Dom.last;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

public class LayerPanelTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Body panel with one label, passed to ConfirmBox as its content.
	 */
	private static FlowPanel body(String text) {
		FlowPanel body = new FlowPanel();
		body.add(new Label(text));
		return body;
	}

	public void testConfirmBoxOpensBesideItsAnchorAndCloses() {
		Label anchor = new Label("删除");
		RootPanel.get().add(anchor);
		ConfirmBox box = new ConfirmBox("topLeft", body("确定删除？"), anchor);
		box.show();
		assertTrue(box.getElement().getInnerText().contains("确定删除？"));
		// For topLeft, the box sits 5px left of the anchor and 18px below its top.
		assertEquals(anchor.getAbsoluteLeft() - 5, box.getPopupLeft());
		assertEquals(anchor.getAbsoluteTop() + 18, box.getPopupTop());
		assertNotNull(find(box.getElement(), ".tips_topLeft", null));
		fire(find(box.getElement(), ".pop-close", null), "click");
		assertFalse(box.isShowing());
		// an offset set after construction moves the box
		box.setPositionOffset(10, 20);
		box.show();
		// The offset adds on: -5 + 10 gives +5, and 18 + 20 gives 38.
		assertEquals(anchor.getAbsoluteLeft() + 5, box.getPopupLeft());
		assertEquals(anchor.getAbsoluteTop() + 38, box.getPopupTop());
		box.hide();

		// a bottom corner is placed by the box's own height, so the box opens above its anchor
		anchor.getElement().getStyle().setMarginTop(300, Unit.PX);
		ConfirmBox above = new ConfirmBox("bottomLeft", body("确定删除？"), anchor);
		above.show();
		assertTrue(above.getOffsetHeight() > 0);
		// The box's bottom edge lands 2px above the anchor's top; the 300px margin leaves room
		// above the anchor.
		assertEquals(anchor.getAbsoluteTop() - 2, above.getPopupTop() + above.getOffsetHeight());
		above.hide();

		// an unknown corner is drawn as leftTop; without an anchor the box centres itself and shows
		ConfirmBox centred = new ConfirmBox("middle", body("居中"), null);
		assertTrue(centred.isShowing());
		assertNotNull(find(centred.getElement(), ".tips_leftTop", null));
		centred.hide();
	}

	public void testModalPopupLayerCoversThePageWithItsMask() {
		Label content = new Label("层内容");
		PopupLayer layer = new PopupLayer(true);
		layer.add(content);
		layer.center();
		assertTrue(content.isAttached());
		// last takes the latest .maskdiv in the page, and that element is used to check hiding and
		// re-showing the layer.
		Element mask = last(".maskdiv");
		assertEquals("maskdiv z200", mask.getClassName());
		assertTrue(UIObject.isVisible(mask));
		// The mask's inline width equals the window's client width.
		assertEquals(Window.getClientWidth() + "px", mask.getStyle().getWidth());
		layer.hide();
		assertFalse(UIObject.isVisible(mask));
		layer.show();
		assertTrue(UIObject.isVisible(last(".maskdiv")));
		layer.hide();

		MaskLayer clear = new MaskLayer(MaskLayer.Style.Transparent);
		clear.show();
		Element e = clear.getElement();
		assertEquals("maskdivNobg", e.getClassName());
		// remove() detaches the mask element; the later show() must still run without an
		// exception.
		clear.remove();
		assertFalse(e.hasParentElement());
		clear.show();
	}

	/**
	 * Visibility of cell i in the first row of the frame's table.
	 */
	private static boolean cellVisible(Widget frame, int i) {
		return UIObject.isVisible(TableElement.as(frame.getElement()).getRows().getItem(0).getCells().getItem(i));
	}

	public void testSideBarFrameCollapsesToItsStripAndBack() {
		SideBarFrame f = new SideBarFrame();
		f.add(new Label("资料"));
		f.setTitle(new Label("标题"), 0, true);
		f.setContent(new Label("主体"));
		RootPanel.get().add(f);
		// Expanded state shows cell 0 and hides cell 1. Clicking the expanded widget swaps the two
		// and shows cell 2, and clicking the centre background restores them.
		assertTrue(cellVisible(f, 0));
		assertFalse(cellVisible(f, 1));
		fire(find(f.getElement(), ".cmvp-sidebarframe-left-widget-expanded", null), "click");
		assertFalse(cellVisible(f, 0));
		assertTrue(cellVisible(f, 1));
		assertTrue(cellVisible(f, 2));
		fire(find(f.getElement(), ".cmvp-sidebarframe-center-bg", null), "click");
		assertTrue(cellVisible(f, 0));
		assertFalse(cellVisible(f, 1));
	}

	public void testExpandedPanelCollapsesAndExpandsItsBody() {
		ExpandedPanel p = new ExpandedPanel();
		p.setHeader("标题");
		p.add(new Label("内容"));
		RootPanel.get().add(p);
		// The header wrap's first child holds the collapse and expand icons, in that order.
		FlowPanel icons = (FlowPanel) ((FlowPanel) p.getHeaderWrap()).getWidget(0);
		Element collapse = icons.getWidget(0).getElement();
		Element expand = icons.getWidget(1).getElement();
		// Hover adds hand to the icon's first child and leaving clears it; clicking collapse hides
		// both the body and the collapse icon itself.
		fire(collapse, "mouseover");
		assertEquals("hand", collapse.getFirstChildElement().getClassName());
		fire(collapse, "mouseout");
		assertEquals("", collapse.getFirstChildElement().getClassName());
		fire(collapse, "click");
		assertFalse(p.getBody().isVisible());
		assertFalse(UIObject.isVisible(collapse));
		fire(expand, "mouseover");
		assertEquals("hand", expand.getFirstChildElement().getClassName());
		fire(expand, "click");
		assertTrue(p.getBody().isVisible());
		assertEquals("内容", p.getBody().getElement().getInnerText());
	}

	/**
	 * Inline width of the bar's first child, the filled part.
	 */
	private static String bar(ProgressBar b) {
		return b.getElement().getFirstChildElement().getStyle().getWidth();
	}

	public void testProgressBarGrowsWithTheByteLengthOfItsBoxes() {
		TextBox box = new TextBox();
		ProgressBar b = new ProgressBar();
		b.setWidth("102px");
		b.setMaxLength(10);
		b.setHandler(box);
		RootPanel.get().add(box);
		RootPanel.get().add(b);
		// a and b count one byte each and 中 counts two. Four of the 10 allowed bytes over the
		// 102px width is 40.8, shown as 40px.
		box.setText("ab中");
		fire(box.getElement(), "keyup");
		assertEquals("40px", bar(b));
		b.reset();
		assertEquals("0px", bar(b));
		// a box added after the bar is attached updates it as it is typed in
		TextBox more = new TextBox();
		RootPanel.get().add(more);
		b.addHandler(more);
		more.setText("abcd");
		fire(more.getElement(), "keyup");
		// 81px rather than about 40 means both boxes are counted: eight bytes of ten over 102px is
		// 81.6.
		assertEquals("81px", bar(b));
	}

	public void testProgressBarCountingRules() {
		TextBox one = new TextBox();
		TextBox two = new TextBox();
		ProgressBar b = new ProgressBar();
		b.setWidth("100px"); // 102px with the slot's two 1px borders
		RootPanel.get().add(b);
		// With a maximum of 0, one byte draws the bar at the full 100px.
		b.setMaxLength(0);
		b.setMinLength(0);
		b.setHandler(one);
		one.setText("a");
		b.render();
		assertEquals("100px", bar(b));
		b.setMaxLength(20);
		b.addHandler(two);
		two.setText("<中\r\n文>");
		b.render();
		// < and > count one byte each, the two Chinese characters two each, and \r\n nothing. With
		// the a in one, that is 7 of 20 bytes, which gives 35px.
		assertEquals("35px", bar(b));
		b.setIgnoreCharacter("&lt;,&gt;, ,xy");
		b.render();
		// Ignoring < and >, which are listed as HTML entities, leaves 5 bytes, which gives 25px.
		assertEquals("25px", bar(b));
		// Text equal to the default value constant counts as nothing, so both boxes add nothing.
		one.setText(ProgressBar.NegativekwDefaultValue);
		two.setText("");
		b.render();
		assertEquals("0px", bar(b));
		// setHandler leaves two as the only counted box; its two spaces are in the ignore list and
		// add nothing.
		b.setHandler(two);
		two.setText("  ");
		b.render();
		assertEquals("0px", bar(b));
	}
}
