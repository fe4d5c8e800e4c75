/*
 * Checks that the preview popup puts an image and a video in its media container, positions itself
 * from the media sizes and hides on its close control.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import java.util.Arrays;

import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DialogBox;

public class MediaPreviewPopupTest extends CreativeTestSupport {

	public void testShowsImageAndVideoCentredAndCloses() {
		MediaPreviewPopup popup = new MediaPreviewPopup();
		popup.setMedias(Arrays.asList(new CreativeMediaEntity("a", "a.png", 300, 250),
				new CreativeMediaEntity("intro", "http://cdn.example/v.flv", 200, 150)));
		popup.center();
		DialogBox dialog = lastDialog();
		assertTrue(dialog.isShowing());
		// The 300 is the image's width; the video is only 200 wide, and the popup's own width
		// plays no part.
		assertEquals((Window.getClientWidth() - 300) / 2 + Window.getScrollLeft(), popup.getLeft());
		assertEquals("servlet/ImageView?filepath=a.png&filename=a", popup.mediaContainer.getWidget(0).getElement().getAttribute("src"));
		assertEquals("300px", popup.mediaContainer.getWidget(0).getElement().getStyle().getWidth());
		// The video's absolute address goes into flashvars as an encoded flv value, not through
		// the ImageView servlet.
		String flashvars = find(popup.mediaContainer.getWidget(1).getElement(), "param[name=flashvars]", null).getAttribute("value");
		assertTrue(flashvars, flashvars.startsWith("flv=" + URL.encodeComponent("http://cdn.example/v.flv") + "&"));

		click(popup.close.getElement());
		assertFalse(dialog.isShowing());
		// reused, it centres on the new media alone
		popup.setMedias(Arrays.asList(new CreativeMediaEntity("a", "a.png", 300, 250)));
		popup.center();
		// The top is centred on the 250-pixel height and then raised by 20 pixels.
		assertEquals((Window.getClientHeight() - 250) / 2 + Window.getScrollTop() - 20, popup.getTop());
	}
}
