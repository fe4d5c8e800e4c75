/*
 * Fills a creative image cell with an entity holding two media, a PNG and a SWF. It checks the img
 * and embed sources, the pencil that shows on hover, the order of the callbacks and the preview
 * dialog opened from showImage.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import com.evsaro.tg.widget.client.business.creative.model.ImageCreativeEntity;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class CreativeImageCellWidgetTest extends CreativeTestSupport {

	public void testCellShowsBothMediaTheHoverPencilAndThePreview() {
		CreativeImageCellWidget cell = new CreativeImageCellWidget();
		RootPanel.get().add(cell);
		final StringBuilder calls = new StringBuilder();
		cell.setCallback(new CreativeImageCellWidget.CreativeImageCallback() {
			public boolean isDisable() {
				return false;
			}

			public void pencilSpanClick() {
				calls.append("pencil;");
			}

			public void previewToolClick() {
				calls.append("preview;");
			}
		});
		ImageCreativeEntity entity = new ImageCreativeEntity();
		entity.setIMCreative(true);
		entity.setMultimediaName("春季");
		entity.setMultimediaPath("a.png");
		entity.setMultimediaWidth(140);
		entity.setMultimediaHeight(40);
		entity.setMultimediaPath2("b.swf");
		entity.setMultimediaWidth2(140);
		entity.setMultimediaHeight2(240);
		cell.setEntity(entity);
		assertEquals(2, cell.imagePanel.getWidgetCount());
		// Both sources end with the first media's name, URL-encoded; only the path differs,
		// filepath=a.png for the img and filepath=b.swf for the embed.
		String name = "&filename=" + URL.encode("春季");
		assertEquals("servlet/ImageView?filepath=a.png" + name, find(cell.imagePanel.getElement(), "img", null).getAttribute("src"));
		assertEquals("servlet/ImageView?filepath=b.swf" + name, find(cell.imagePanel.getElement(), "embed", null).getAttribute("src"));

		// showPencil(false) hides the pencil, yet hovering the root panel shows it and adds the
		// creativehl style, and leaving hides it again.
		cell.showPencil(false);
		assertFalse(cell.getPencilSpan().isVisible());
		over(cell.rootPanel.getElement(), true);
		assertTrue(cell.getPencilSpan().isVisible());
		assertTrue(cell.rootPanel.getStyleName().contains("creativehl"));
		// The callback records calls in order, so the expected string also proves that each click
		// reached its own method once.
		click(cell.getPencilSpan().getElement());
		click(cell.previewTool.getElement());
		assertEquals("pencil;preview;", calls.toString());
		over(cell.rootPanel.getElement(), false);
		assertFalse(cell.getPencilSpan().isVisible());

		click(cell.showImage.getElement());
		assertTrue(lastDialog().isShowing());
		// The dialog's FlowPanel holds the media in a VerticalPanel as its first child; the second
		// media carries the 240 set as the entity's second height.
		VerticalPanel media = (VerticalPanel) ((FlowPanel) lastDialog().getWidget()).getWidget(0);
		assertEquals(2, media.getWidgetCount());
		assertEquals("240", media.getWidget(1).getElement().getAttribute("height"));
	}
}
