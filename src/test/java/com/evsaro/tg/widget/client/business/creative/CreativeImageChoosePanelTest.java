/*
 * Exercises the single-media upload panel: the tip listing the allowed sizes, the size table and
 * which size is marked, the list and table of uploaded files with preview, rename and delete, and
 * the form posting to the upload servlet. Upload answers are built with the CreativeTestSupport
 * helpers and fed straight to onUploadedCallback, while alerts are captured and read back.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import java.util.Arrays;

import com.evsaro.tg.widget.client.business.creative.model.PlacementSizeEntity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.FormElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.RootPanel;

public class CreativeImageChoosePanelTest extends CreativeTestSupport {

	public void testUploadListPreviewRenameDeleteAndAllowedSizes() {
		captureAlerts();
		CreativeImageChoosePanel panel = new CreativeImageChoosePanel();
		RootPanel.get().add(panel);
		// The preview panel and the size table are added to the page on their own, alongside the
		// panel, so the test can click and read them there.
		RootPanel.get().add(panel.getMultimediaPanel());
		RootPanel.get().add(panel.getSizeListTable());
		PlacementSizeEntity sizes = new PlacementSizeEntity();
		sizes.setUserDefinedPlacementSize(Arrays.asList(new int[] { 300, 250 }, new int[] { 728, 90 }, new int[] { 960, 60 }));
		panel.resetMediaSize(sizes, true);

		click(panel.tipsMediaSizeContainer.getWidget(0).getElement());
		// other tests leave their tips in the page: this one's popup is the last
		assertEquals("您可以上传的多媒体广告尺寸列表", last(".tips_title").getInnerHTML());
		// Sizes of one group share a line, separated by commas, after the group's heading; the br
		// tags are turned into | to compare the lines.
		assertEquals("矩形|300x250|横幅|728x90,960x60|", last(".tips_content-main").getInnerHTML().replaceAll("<br/?>", "|"));

		// Two answers joined by ### count as two files. The extension is cut from each name, so
		// 横幅.gif is listed as 横幅.
		panel.onUploadedCallback(succ("a.png", "a.png", 300, 250) + "###" + succ("横幅.gif", "b.gif", 728, 90));
		assertEquals("成功添加2张图片\n", alerts());
		assertEquals(2, panel.getImageList().size());
		assertEquals("横幅", panel.getImageList().get(1).getFilename());
		assertEquals(2, panel.imageTable.getTBody().getWidgetCount());
		assertEquals("a", find(panel.imageTable.getElement(), ".mouseovercell-default", null).getInnerHTML());
		// the last file is previewed and its size marked
		assertEquals("servlet/ImageView?filepath=b.gif", panel.getMultimediaPanel().getWidget(0).getElement().getAttribute("src"));
		assertEquals("728x90", find(panel.getSizeListTable().getElement(), ".image-size-selected", null).getInnerHTML());

		// The first .icon-img belongs to the first row, so its click switches the preview and the
		// marked size back to a.png and 300x250.
		click(find(panel.imageTable.getElement(), ".icon-img", null));
		assertEquals("300x250", find(panel.getSizeListTable().getElement(), ".image-size-selected", null).getInnerHTML());
		assertEquals("servlet/ImageView?filepath=a.png", panel.getMultimediaPanel().getWidget(0).getElement().getAttribute("src"));

		// rename through the popup: the validator refuses 17 汉字, a valid name reaches the list and the table
		click(find(panel.imageTable.getElement(), ".mouseovercell-default", null));
		Element popup = last(".gwt-PopupPanel"), name = find(popup, "input", null);
		assertEquals("a", text(name));
		name.setPropertyString("value", "一二三四五六七八九十一二三四五六七");
		// The first button in the popup submits the name.
		click(find(popup, "button", null));
		assertEquals("图片名称不能超过16个汉字或32个英文字符", find(popup, ".fdiv_s_error", null).getInnerText());
		assertEquals("a", panel.getImageList().get(0).getFilename());
		name.setPropertyString("value", "春季");
		click(find(popup, "button", null));
		// A valid name removes the popup from the document.
		assertNull(popup.getParentElement());
		assertEquals("春季", panel.getImageList().get(0).getFilename());
		assertEquals("春季", find(panel.imageTable.getElement(), ".mouseovercell-default", null).getInnerHTML());

		// deleting the file on display also clears the preview
		click(find(panel.imageTable.getElement(), ".ico_delete", null));
		assertEquals(1, panel.getImageList().size());
		assertEquals("b.gif", panel.getImageList().get(0).getPath());
		assertEquals(1, panel.imageTable.getTBody().getWidgetCount());
		assertEquals(0, panel.getMultimediaPanel().getWidgetCount());
		// a click on the name only opens the rename popup
		click(find(panel.imageTable.getElement(), ".mouseovercell-default", null));
		assertEquals(0, panel.getMultimediaPanel().getWidgetCount());
	}

	/**
	 * Joins the text of every td, each followed by |, so an empty table gives an empty string.
	 */
	private static String sizeCells(Element table) {
		String s = "";
		NodeList<Element> tds = all(table, "td");
		for (int i = 0; i < tds.getLength(); i++) {
			s += tds.getItem(i).getInnerText() + "|";
		}
		return s;
	}

	public void testSizeTableWithNoVerticalSizes() {
		captureAlerts();
		CreativeImageChoosePanel panel = new CreativeImageChoosePanel();
		PlacementSizeEntity sizes = new PlacementSizeEntity();
		sizes.setUserDefinedPlacementSize(Arrays.asList(new int[] { 300, 250 }, new int[] { 250, 250 }, new int[] { 336, 280 }, new int[] { 728, 90 }));
		panel.resetMediaSize(sizes, false);
		panel.onUploadedCallback(succ("c.png", "c.png", 336, 280));
		Element table = panel.getSizeListTable().getElement();
		// Here each size has its own cell after its group's heading, unlike the tip, where a
		// group's sizes share a line.
		assertEquals("矩形|300x250|250x250|336x280|横幅|728x90|", sizeCells(table));
		// This panel is never attached; the size table is read and marked through its element
		// alone.
		assertEquals("336x280", find(table, ".image-size-selected", null).getInnerHTML());
		// another panel keeps its own sizes, and a placement without sizes empties the table
		new CreativeImageChoosePanel();
		panel.showSize("728x90");
		assertEquals("728x90", find(table, ".image-size-selected", null).getInnerHTML());
		// With null sizes the table is emptied, so showSize finds nothing to mark.
		panel.resetMediaSize(null, false);
		panel.showSize("300x250");
		assertEquals("", sizeCells(table));
	}

	/**
	 * Script cannot set a file input's value, so this replaces the value getter on the element to
	 * report the given name.
	 */
	static native void pretendChosen(Element input, String name) /*-{
		Object.defineProperty(input, 'value', { get: function() { return name; } });
	}-*/;

	public void testFormPostsToTheUploadServletAndKeepsTheButtonDisabledUntilTheAnswer() {
		captureAlerts();
		CreativeImageChoosePanel panel = new CreativeImageChoosePanel();
		RootPanel.get().add(panel);
		FormElement form = panel.uploadPanel.getElement().cast();
		assertEquals(GWT.getHostPageBaseURL() + "servlet/CreativeImageUpload", form.getAction());
		final Button button = (Button) panel.uploadPanel.getContainer().getWidget(1);
		button.click();
		// Without a chosen name the click leaves the button enabled, unlike the click below once a
		// name is reported.
		assertTrue(button.isEnabled());

		// HtmlUnit sends the file part empty, which the servlet refuses as a type it does not take
		pretendChosen(panel.uploadPanel.getContainer().getWidget(0).getElement(), "a.png");
		button.click();
		assertFalse(button.isEnabled());
		// delayTestFinish keeps the test open for up to 30 seconds. The timer polls every 100 ms
		// until the answer re-enables the button, then checks the alert and calls finishTest.
		delayTestFinish(30000);
		new Timer() {
			@Override
			public void run() {
				if (!button.isEnabled()) {
					schedule(100);
					return;
				}
				assertEquals("不符合多媒体文件类型\n", alerts());
				finishTest();
			}
		}.schedule(100);
	}
}
