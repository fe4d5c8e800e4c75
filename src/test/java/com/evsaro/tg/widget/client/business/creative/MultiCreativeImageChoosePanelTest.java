/*
 * Covers the two panels that take a pair of media through two upload forms: the IM panel with an
 * image and a flash, and the precision panel with a large video and a small image or flash. Each
 * form posts to its own servlet address, and each answer fills one of two media slots and its
 * preview panel. resetDisplay clears both slots and puts placeholders back.
 */
package com.evsaro.tg.widget.client.business.creative;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.FormElement;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.ui.RootPanel;

public class MultiCreativeImageChoosePanelTest extends CreativeTestSupport {

	private static String action(CreativeImageUploadPanel form) {
		// Cuts the host page base URL off the form's absolute action, leaving the servlet path and
		// query.
		return form.getElement().<FormElement> cast().getAction().substring(GWT.getHostPageBaseURL().length());
	}

	/**
	 * A which of 1 picks the first preview panel; any other value picks the second.
	 */
	private static Element preview(IMCreativeImageChoosePanel panel, int which, int index) {
		return (which == 1 ? panel.getPreviewPanel1() : panel.getPreviewPanel2()).getWidget(index).getElement();
	}

	public void testIMPanelShowsTheImageAndTheFlash() {
		IMCreativeImageChoosePanel panel = new IMCreativeImageChoosePanel();
		RootPanel.get().add(panel);
		assertEquals("servlet/IMCreativeImageUpload?flash=false", action(panel.uploadPanel1));
		assertEquals("servlet/IMCreativeImageUpload?flash=true", action(panel.uploadPanel2));

		// The PNG fills the first slot and the SWF the second, each shown in its own preview
		// panel, with the name's extension cut.
		panel.onUploadedCallback(succ("logo.png", "a.png", 140, 40));
		panel.onUploadedCallback(succ("anim.swf", "b.swf", 140, 240));
		assertEquals("logo", panel.getMedia1().getFilename());
		assertEquals("b.swf", panel.getMedia2().getPath());
		assertEquals("servlet/ImageView?filepath=a.png", preview(panel, 1, 0).getAttribute("src"));
		Element flash = preview(panel, 2, 0);
		assertEquals("EMBED", flash.getTagName().toUpperCase());
		assertEquals("servlet/ImageView?filepath=b.swf", flash.getAttribute("src"));
		assertEquals("240", flash.getAttribute("height"));

		panel.resetDisplay();
		assertNull(panel.getMedia1());
		assertNull(panel.getMedia2());
		// After reset the first preview shows the expected size as text, 140X40, in place of the
		// image.
		assertEquals("140X40", preview(panel, 1, 0).getInnerText());
	}

	public void testPrecisionPanelShowsTheVideoAndTheSmallMaterial() {
		// The precision panel is passed where an IMCreativeImageChoosePanel is expected, so it is
		// a subtype of it.
		PrecisionCreativeImageChoosePanel panel = new PrecisionCreativeImageChoosePanel();
		RootPanel.get().add(panel);
		assertEquals("servlet/PrecisionCreativeImageUploadServlet?first=true", action(panel.uploadPanel1));
		assertEquals("servlet/PrecisionCreativeImageUploadServlet?first=false", action(panel.uploadPanel2));
		// Replacing the closing brace appends a first field to the answer; that brace is the only
		// one, since no value contains one. A first of true fills the first slot, false the
		// second.
		String first = ",\"first\":\"true\"}", second = ",\"first\":\"false\"}";

		panel.onUploadedCallback(succ("intro.flv", "v.flv", 300, 250).replace("}", first));
		assertEquals("v.flv", panel.getMedia1().getPath());
		assertEquals("resource/flash/FLVPlayer.swf", preview(panel, 1, 0).getAttribute("data"));
		// A relative path is played through the ImageView servlet's absolute address with the file
		// name, while an absolute address, as in the next answer, is passed on unchanged.
		assertTrue(flashvars(panel).startsWith("flv=" + URL.encodeComponent(GWT.getHostPageBaseURL() + "servlet/ImageView?filepath=v.flv&filename=intro") + "&"));
		panel.onUploadedCallback(succ("intro.flv", "http://cdn.example/v.flv", 300, 250).replace("}", first));
		assertTrue(flashvars(panel).startsWith("flv=" + URL.encodeComponent("http://cdn.example/v.flv") + "&"));

		panel.onUploadedCallback(succ("small.gif", "s.gif", 125, 125).replace("}", second));
		assertTrue(panel.getMedia2().isImage());
		// A small image is shown after an element with class video-view, so the image sits at
		// index 1.
		assertEquals("video-view", preview(panel, 2, 0).getClassName());
		assertEquals("servlet/ImageView?filepath=s.gif", preview(panel, 2, 1).getAttribute("src"));
		panel.onUploadedCallback(succ("small.swf", "s.swf", 125, 125).replace("}", second));
		assertFalse(panel.getMedia2().isFirstFile());
		assertEquals("servlet/ImageView?filepath=s.swf", preview(panel, 2, 1).getAttribute("src"));
		assertEquals("EMBED", preview(panel, 2, 1).getTagName().toUpperCase());

		panel.resetDisplay();
		// Reset keeps two widgets in the second preview, with the placeholder text at index 1.
		assertEquals(2, panel.getPreviewPanel2().getWidgetCount());
		assertEquals("创意预览区", preview(panel, 2, 1).getInnerText());
	}

	private static String flashvars(IMCreativeImageChoosePanel panel) {
		return find(preview(panel, 1, 0), "param[name=flashvars]", null).getAttribute("value");
	}
}
