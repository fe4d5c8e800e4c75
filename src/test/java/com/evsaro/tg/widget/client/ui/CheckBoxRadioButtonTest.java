/*
 * Checks the CheckBox and RadioButton widgets. A click or a key-up of code 32 (space) changes the
 * value, code 13 does not, and disabled widgets ignore both. The style name shows the state as
 * checkbox- or radiobox- followed by ed or no, plus a -disabled suffix. A radio button clears only
 * the others that share its name.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.*;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

public class CheckBoxRadioButtonTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testCheckBoxTogglesByClickAndSpaceUnlessDisabled() {
		CheckBox box = new CheckBox("选中状态");
		CheckBox disabled = new CheckBox("选中后disabled状态");
		disabled.setEnabled(false);
		disabled.setValue(true);
		Span span = new Span();
		span.add(box);
		span.add(disabled);
		RootPanel.get().add(span);
		// Click checks, space unchecks, and enter leaves the box unchecked.
		click(box.getElement());
		assertTrue(box.getValue());
		assertEquals("checkbox-ed", box.getStyleName());
		keyUp(box.getElement(), 32);
		assertFalse(box.getValue());
		keyUp(box.getElement(), 13);
		assertEquals("checkbox-no", box.getStyleName());
		// When disabled, neither click nor space changes the value set in code, yet setValue still
		// works and updates the style.
		click(disabled.getElement());
		keyUp(disabled.getElement(), 32);
		assertTrue(disabled.getValue());
		assertEquals("checkbox-ed-disabled", disabled.getStyleName());
		disabled.setValue(false);
		assertEquals("checkbox-no-disabled", disabled.getStyleName());
	}

	public void testRadioButtonChecksByClickAndSpaceUnlessDisabled() {
		RadioButton radio = new RadioButton("size", "big");
		RadioButton disabled = new RadioButton("size2", "small");
		disabled.setEnabled(false);
		RootPanel.get().add(radio);
		RootPanel.get().add(disabled);
		// Space checks a radio; clicking a radio that is already checked keeps it checked instead
		// of toggling it off.
		keyUp(radio.getElement(), 32);
		assertTrue(radio.isChecked());
		click(radio.getElement());
		assertTrue(radio.isChecked());
		assertEquals("radiobox-ed", radio.getStyleName());
		click(disabled.getElement());
		assertFalse(disabled.isChecked());
		assertEquals("radiobox-no-disabled", disabled.getStyleName());
	}

	public void testRadioButtonsExcludeOnlyTheirOwnName() {
		// Laid out as the demo page does: both groups and a check box in one span.
		Span span = new Span();
		CheckBox box = new CheckBox("选中状态");
		box.setValue(true);
		span.add(box);
		RadioButton red = new RadioButton("color", "red");
		RadioButton yellow = new RadioButton("color", "yellow");
		RadioButton other = new RadioButton("color2", "红色");
		other.setValue(true);
		span.add(red);
		span.add(yellow);
		span.add(other);
		RootPanel.get().add(span);
		// Clicking yellow clears red, which shares the color name. The color2 radio and the check
		// box in the same span stay checked. A space on red then clears yellow.
		click(red.getElement());
		click(yellow.getElement());
		assertFalse(red.isChecked());
		assertEquals("radiobox-no", red.getStyleName());
		assertTrue(yellow.isChecked());
		assertTrue(other.isChecked());
		assertTrue(box.getValue());
		keyUp(red.getElement(), 32);
		assertTrue(red.isChecked());
		assertEquals("radiobox-no", yellow.getStyleName());
	}

	public void testRadioButtonSetValueFalseUnchecksOnlyItself() {
		RadioButton lone = new RadioButton("lone", "单个");
		lone.setValue(true);
		// Unchecking a lone radio works, and unchecking red leaves the checked yellow and its
		// style alone.
		lone.setValue(false);
		assertFalse(lone.isChecked());
		Span span = new Span();
		RadioButton red = new RadioButton("color", "red");
		RadioButton yellow = new RadioButton("color", "yellow");
		span.add(red);
		span.add(yellow);
		RootPanel.get().add(span);
		yellow.setValue(true);
		red.setValue(false);
		assertTrue(yellow.isChecked());
		assertEquals("radiobox-ed", yellow.getStyleName());
	}
}
