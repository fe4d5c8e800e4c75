/*
 * Checks the toast panels MessagePopup adds to the root panel, and that an error toast removes
 * itself while a plain message stays.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;

public class MessagePopupTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testToastsShowStyledAndGoAway() {
		// Each show call appends one FlowPanel, so the two toasts sit at before and before + 1.
		int before = RootPanel.get().getWidgetCount();
		MessagePopup.showMessage("保存成功");
		MessagePopup.showError("保存失败", true, 50);
		final FlowPanel message = (FlowPanel) RootPanel.get().getWidget(before);
		final FlowPanel error = (FlowPanel) RootPanel.get().getWidget(before + 1);
		assertEquals("tips-msg-blk", message.getStyleName());
		assertEquals("tips-msg-success", message.getWidget(0).getStyleName());
		assertEquals("保存成功", message.getElement().getInnerText());
		assertEquals("tips-msg-error", error.getWidget(0).getStyleName());
		// The error toast is raised to z-index 300.
		assertEquals("300", error.getElement().getStyle().getZIndex());
		// The timer checks after one second, and delayTestFinish keeps the test open for up to
		// five seconds.
		delayTestFinish(5000);
		new Timer() {
			public void run() {
				// By then the error toast shown with 50 has been detached, while the plain message
				// is still attached.
				assertFalse(error.isAttached());
				assertTrue(message.isAttached());
				finishTest();
			}
		}.schedule(1000);
	}
}
