/*
 * Exercises the numeric text box: sign, decimal scale and min/max limits set through setters, and
 * the getters that parse its text. It also covers the key-up trim of digits past the scale, the
 * text filter that turns malformed input into 0, and rounding of halves away from zero with its
 * int limit. A range whose minimum is above its maximum is tested as well.
 */
package com.evsaro.tg.widget.client.validate;

import static com.evsaro.tg.widget.client.Dom.keyUp;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidationNumberBoxTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testNegativesScaleRangeAndGetters() {
		ValidationNumberBox box = new ValidationNumberBox();
		box.setAllowNegative(true);
		box.setScale(1);
		box.setMinValue(-5);
		box.setMaxValue(10);
		box.setAutoAddErrorDiv(true);
		RootPanel.get().add(box);
		box.setText("-2.5");
		assertTrue(box.validate());
		assertEquals(-2.5, box.getDoubleNumber());
		// The integer getter gives -3 for -2.5, so halves round away from zero here too.
		assertEquals(-3, box.getIntegerNumber());
		box.setText("11");
		assertFalse(box.validate());
		// With setAutoAddErrorDiv(true) the message goes into the element right after the box,
		// read here as its next sibling.
		assertTrue(box.getElement().getNextSiblingElement().getInnerText().contains("大于最大值"));
		box.setText("-6");
		assertFalse(box.validate());
		assertTrue(box.getElement().getNextSiblingElement().getInnerText().contains("小于最小值"));
		// Typed text past the scale is cut back on key up.
		box.setText("3.4");
		// The DOM value is changed directly to mimic typing, and the key-up event then makes the
		// box cut the text back to one decimal.
		box.getElement().setPropertyString("value", "3.45");
		keyUp(box.getElement(), 53);
		assertEquals("3.4", box.getText());
	}

	public void testRegexRoundingAndInvertedRange() {
		ValidationNumberBox box = new ValidationNumberBox();
		// A second scale replaces the first, and scale 0 then drops the point.
		box.setScale(2);
		box.setScale(2);
		box.setText("1.2.3");
		// With scale 2, text holding two points is not taken and the box shows 0.
		assertEquals("0", box.getText());
		box.setScale(0);
		box.setText("1.5");
		// Scale 0 takes neither a point nor, without setAllowNegative, a minus sign: both inputs
		// come back as 0.
		assertEquals("0", box.getText());
		box.setText("-1");
		assertEquals("0", box.getText());
		assertEquals(13, box.roundTo(12.5));
		assertEquals(-13, box.roundTo(-12.5));
		assertEquals(12, box.roundTo(12.49));
		assertEquals(12345678, box.roundTo(12345678));
		assertEquals(0, box.roundTo(0.0005));
		try {
			// 3e9 is past the int range, so rounding throws NumberFormatException instead of
			// wrapping.
			box.roundTo(3e9);
			fail();
		} catch (NumberFormatException expected) {
		}
		// Minimum 10 is above maximum 5; the test expects 5 to pass and 4 to fail.
		box.setMinValue(10);
		box.setMaxValue(5);
		RootPanel.get().add(box);
		box.setText("5");
		assertTrue(box.validate());
		box.setText("4");
		assertFalse(box.validate());
	}
}
