/*
 * Tests the div-based RadioDiv, RadioDivGroup, RadioDivGroupHorizontal and CheckDiv through
 * synthetic click events. State is read from isChecked, from the group getters, and from the class
 * on each widget's first child element, which carries the checked and disabled look.
 */
package com.evsaro.tg.widget.client.ui;

import static com.evsaro.tg.widget.client.Dom.fire;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckRadioDivTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * The name set here is what the group reports as the selected value, as getSelectedValue
	 * returning "c" shows.
	 */
	private static RadioDiv radio(String name, String text, boolean value) {
		RadioDiv r = new RadioDiv(text, value);
		r.setName(name);
		return r;
	}

	/**
	 * Class of the first child element, the box whose class encodes checked and disabled state.
	 */
	private static String box(CheckDiv d) {
		return d.getElement().getFirstChildElement().getClassName();
	}

	public void testRadioDivGroupsKeepOneChecked() {
		RadioDiv a = radio("a", "甲", false), b = radio("b", "乙", true), c = radio("c", "丙", false);
		RadioDivGroup g = new RadioDivGroup(new RadioDiv[] { a, b, c });
		RootPanel.get().add(g);
		// The initial index comes from b, the only radio built as checked.
		assertEquals(1, g.getSelectedIndex());
		fire(c.getElement(), "click");
		assertEquals("cmvp-radiodiv-radioed", box(c));
		assertEquals("cmvp-radiodiv-unradioed", box(b));
		assertFalse(a.isChecked());
		assertEquals(2, g.getSelectedIndex());
		assertEquals("c", g.getSelectedValue());
		assertEquals("丙", g.getSelectedText());
		// "A" selects the radio named "a", so the match ignores case, and c becomes unchecked.
		g.setSelectedValue("A");
		assertTrue(a.isChecked());
		assertFalse(c.isChecked());

		RadioDiv x = radio("x", "横一", true), y = radio("y", "横二", false);
		RadioDivGroupHorizontal h = new RadioDivGroupHorizontal();
		h.add(x);
		h.add(y);
		RootPanel.get().add(h);
		// The horizontal group lays its radios out in one table row with one cell each.
		assertEquals(2, h.getElement().getElementsByTagName("td").getLength());
		assertEquals(1, h.getElement().getElementsByTagName("tr").getLength());
		fire(y.getElement(), "click");
		assertFalse(x.isChecked());
		assertEquals("y", h.getSelectedValue());
	}

	public void testRadioDivGroupRules() {
		RadioDiv a = radio("a", "甲", false), b = radio("b", "乙", false);
		RadioDivGroup g = new RadioDivGroup();
		// This non-radio child is not counted by the group: after a is selected, the index reads
		// 0.
		g.add(new Label("不是单选"));
		g.setRadioChildren(new RadioDiv[] { a, b });
		RootPanel.get().add(g);
		assertNull(g.getSelectedValue());
		assertNull(g.getSelectedText());
		fire(a.getElement(), "click");
		// A second click on a checked radio keeps it checked.
		fire(a.getElement(), "click");
		assertTrue(a.isChecked());
		b.setEnabled(false);
		fire(b.getElement(), "click");
		assertFalse(b.isChecked());
		assertEquals("cmvp-radiodiv-unradioed-disabled", box(b));
		// An unknown value leaves the selection on a, and clear then drops the index to -1.
		g.setSelectedValue("nope");
		assertEquals(0, g.getSelectedIndex());
		g.clear();
		assertEquals(-1, g.getSelectedIndex());
	}

	public void testCheckDivTogglesOnClick() {
		final CheckDiv d = new CheckDiv("同意");
		RootPanel.get().add(d);
		final List<Boolean> seen = new ArrayList<Boolean>();
		// The handler sees the value already toggled: true after the first click, false after the
		// second, and nothing for the click made while disabled.
		d.addClickHandler(e -> seen.add(d.getValue()));
		fire(d.getElement(), "click");
		assertEquals("cmvp-checkdiv-checked", box(d));
		fire(d.getElement(), "click");
		d.setEnabled(false);
		fire(d.getElement(), "click");
		assertEquals(Arrays.asList(true, false), seen);
		assertEquals("cmvp-checkdiv-unchecked-disabled", box(d));
		// Attributes are set as one name=value string.
		d.setAttribute("data-id=5");
		assertEquals("5", d.getAttribute("data-id"));
		assertEquals("同意", d.getText());
	}
}
