/*
 * Drives the device-target widget through its checkboxes and setters, and reads back the bit mask
 * it reports and the validation message it sends when nothing is ticked. Each test gets a fresh
 * widget, attached to the page in gwtSetUp and detached in gwtTearDown.
 */
package com.evsaro.tg.widget.client.business;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class DeviceTargetSettingTest extends GWTTestCase {
	DeviceTargetSetting w;

	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	protected void gwtSetUp() {
		w = new DeviceTargetSetting();
		RootPanel.get().add(w);
	}

	protected void gwtTearDown() {
		w.removeFromParent();
	}

	public void testDeviceMaskFromTheBoxes() {
		// From these asserts, 7 is every device. Unticking the parent phone box leaves 1, and
		// ticking smartMobileDevice gives 5 = 1 + 4, so the remaining phone box carries 2.
		assertEquals(7, w.getDeviceType());
		assertFalse(w.deviceSelectedPanel.isVisible());
		clickCell(w.deviceTypeDivGroup, 1, 0);
		assertTrue(w.deviceSelectedPanel.isVisible());
		assertEquals(7, w.getDeviceType());
		click(w.mobileDevice.getElement()); // the parent unticks both phones
		assertEquals(1, w.getDeviceType());
		click(w.smartMobileDevice.getElement()); // a phone ticks the parent again
		assertTrue(w.mobileDevice.getValue());
		assertEquals(5, w.getDeviceType());
		click(w.pcDevice.getElement());
		click(w.smartMobileDevice.getElement());
		assertFalse(w.mobileDevice.getValue());
		// With no box ticked the mask is -1, not 0, and validate refuses it.
		assertEquals(-1, w.getDeviceType());
		// Heard registers itself with the shared message manager as it is built. It is removed
		// right after the failed validate, so the later validation in this test is not recorded.
		Heard heard = new Heard();
		assertFalse(w.validate());
		assertEquals("[deviceTypeIsNotNull/Error]", heard.take());
		heard.registration.removeHandler();
		clickCell(w.deviceTypeDivGroup, 0, 0);
		assertFalse(w.deviceSelectedPanel.isVisible());
		assertEquals(7, w.getDeviceType());
		assertTrue(w.validate());
	}

	public void testSetTargetAndWirelessOff() {
		w.setDeviceTarget(3);
		assertTrue(w.deviceSelectedPanel.isVisible());
		assertTrue(w.mobileDevice.getValue());
		assertFalse(w.smartMobileDevice.getValue());
		assertEquals(3, w.getDeviceType());
		w.setDeviceTarget(7);
		assertFalse(w.deviceSelectedPanel.isVisible());
		// With wireless disabled, reset leaves only the PC bit, 1, and the phone boxes are
		// unticked and disabled. Setting 7 afterwards also yields 1, since the phone bits are
		// dropped.
		w.setWirelessEnabled(false);
		w.reset();
		assertEquals(1, w.getDeviceType());
		assertFalse(w.mobileDevice.getValue() || w.allDeviceType.isEnabled() || w.mobileDevice.isEnabled());
		w.setDeviceTarget(6); // only the PC bit counts
		assertEquals(-1, w.getDeviceType());
		w.setDeviceTarget(7);
		assertEquals(1, w.getDeviceType());
	}
}
