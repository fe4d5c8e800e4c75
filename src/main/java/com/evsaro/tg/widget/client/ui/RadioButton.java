/*
 * Implements a radio button on a span whose checked and disabled states live in DOM attributes set
 * to "on". These are read back each time and mapped to one of four CSS classes. Checking a button
 * through setValue unchecks every same-named button under the same HasWidgets parent. A click or a
 * space-bar key-up checks an enabled, unchecked button. A static per-name counter gives each named
 * button an id of the form name_N.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

/**
 * 类似GWT中的RadioButton
 * 
 */
public class RadioButton extends Span {

	private static final String CHECK_STYLE = "radiobox-ed";

	private static final String UNCHECK_STYLE = "radiobox-no";

	private static final String CHECK_DISABLED_STYLE = "radiobox-ed-disabled";

	private static final String UNCHECK_DISABLED_STYLE = "radiobox-no-disabled";

	/**
	 * Shared by all instances: a per-name counter used by setId that is never decremented.
	 */
	private static Map<String, Integer> countMap = new HashMap<String, Integer>();
	
	private String name;
	
	private String formValue;

	public RadioButton() {
		this("");
	}

	public RadioButton(String name) {
		this(name, "");
	}

	public RadioButton(String name, String label) {
		this(name, label, false);
	}

	public RadioButton(String name, String label, boolean asHTML) {

		setStyleName(UNCHECK_STYLE);

		if (asHTML) {
			setHTML(label);
		} else {
			setText(label);
		}
		// The name is trimmed; null stays null and is passed to setName as is, and setId then
		// skips it.
		if (name != null) {
			name = name.trim();
		}
		setName(name);

		// tabIndex 0 makes the span focusable so it can receive the key-up events handled in
		// addEvent.
		getElement().setAttribute("tabIndex", "0");

		addEvent();
		
		setId(name);
	}
	
	private void setId(String name) {
		if(name == null || name.isEmpty()){
			return;
		}
		// Example: three buttons named "sex" get the ids sex_0, sex_1 and sex_2.
		int count = 0;
		if(countMap.containsKey(name)){
			count = countMap.get(name);
		}
		getElement().setAttribute("id", name + "_" + count);
		count ++ ;
		countMap.put(name, count);
	}

	public void setName(String name) {
		getElement().setAttribute("name", name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		// Only a value of "on", in any letter case, counts as checked; an absent attribute counts
		// as unchecked.
		String checked = getElement().getAttribute("checked");
		return "on".equalsIgnoreCase(checked);
	}

	public void setValue(boolean checked) {
		
		// Checking removes "checked" from every button of the same name under this button's
		// parent, this one included, and restyles each. Buttons of other names are left alone.
		if (checked && getParent() instanceof HasWidgets) {
			for (Widget w : (HasWidgets) getParent()) {
				if (w instanceof RadioButton && name != null && name.equals(((RadioButton) w).getName())) {
					w.getElement().removeAttribute("checked");
					((RadioButton) w).resetStyle();
				}
			}
		}

		// Passing false unchecks only this button.
		if (checked) {
			getElement().setAttribute("checked", "on");
		} else {
			getElement().removeAttribute("checked");
		}

		resetStyle();
	}

	public void setFormValue(String formValue) {
		this.formValue = formValue;
	}

	public String getFormValue() {
		return formValue;
	}

	public boolean isEnabled() {
		String disabled = getElement().getAttribute("disabled");
		return !"on".equalsIgnoreCase(disabled);
	}

	public void setEnabled(boolean enabled) {
		if (!enabled) {
			getElement().setAttribute("disabled", "on");
		} else {
			getElement().removeAttribute("disabled");
		}
		resetStyle();
	}

	/**
	 * Picks one of four class names from the enabled and checked attributes; setStyleName replaces
	 * any other class on the element.
	 */
	private void resetStyle() {
		boolean enabled = isEnabled();
		boolean checked = isChecked();

		if (enabled && checked) {
			setStyleName(CHECK_STYLE);
		} else if (!enabled && checked) {
			setStyleName(CHECK_DISABLED_STYLE);
		} else if (enabled && !checked) {
			setStyleName(UNCHECK_STYLE);
		} else {
			setStyleName(UNCHECK_DISABLED_STYLE);
		}
	}

	private void addEvent() {

		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clicks on a disabled or already checked button stop propagating and do nothing,
				// so a click never unchecks.
				if (!isEnabled() || isChecked()) {
					event.stopPropagation();
					return;
				}
				setValue(true);
			}
		});

		addKeyUpHandler(new KeyUpHandler() {

			public void onKeyUp(KeyUpEvent event) {

				if (!isEnabled() || isChecked()) {
					event.stopPropagation();
					return;
				}

				// Key code 32 is the space bar; checked buttons have already returned above, so
				// this always checks.
				if (event.getNativeKeyCode() == 32) {
					setValue(!isChecked());
				}

			}
		});
	}
}
