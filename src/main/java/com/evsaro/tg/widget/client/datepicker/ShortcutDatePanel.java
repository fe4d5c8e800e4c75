/*
 * Shows one list item per ShortcutDate constant, in declaration order, and lets callers attach
 * click handlers, toggle visibility and change styles for each constant. A map from constant to
 * child index, built at construction, finds each item, and every per-constant method does nothing
 * for a constant missing from the map. The panel also keeps a current ShortcutDate that only
 * setValue changes, firing a ValueChangeEvent to registered handlers when asked.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasValue;
import com.evsaro.tg.widget.client.datepicker.type.ShortcutDate;
import com.evsaro.tg.widget.client.ui.Li;
import com.evsaro.tg.widget.client.ui.Ul;

import java.util.HashMap;
import java.util.Map;

public class ShortcutDatePanel extends Composite implements
		HasValue<ShortcutDate> {

	private Ul panel = new Ul();

	private ShortcutDate previousShortcutDate;

	/**
	 * Stores child positions in panel; they stay valid because items are added once, in the same
	 * order as the indexes, and none are removed.
	 */
	private Map<ShortcutDate, Integer> shortcutDateIndex = new HashMap<ShortcutDate, Integer>();

	public ShortcutDatePanel() {
		// The list becomes this composite's root before setup fills it.
		initWidget(panel);
		setup();
	}

	private void setup() {
		int index = 0;
		for (ShortcutDate shortcutDate : ShortcutDate.values()) {
			Li item = new Li();
			// The constant's text is set as inner HTML, not as plain text.
			item.getElement().setInnerHTML(shortcutDate.toText());
			panel.add(item);
			shortcutDateIndex.put(shortcutDate, index);
			index++;
		}
	}

	public void addClickHandler(ShortcutDate shortcutDate, ClickHandler handler) {
		if (shortcutDateIndex.containsKey(shortcutDate)) {
			// The cast holds because setup adds only Li items to panel.
			Li item = (Li) panel.getWidget(shortcutDateIndex.get(shortcutDate));
			item.addClickHandler(handler);
		}
	}

	public void setShortcutDatesVisible(ShortcutDate[] shortcutDates,
			boolean visible) {
		for (ShortcutDate e : shortcutDates) {
			if (shortcutDateIndex.containsKey(e)) {
				// Hiding keeps the item in the list, so the stored indexes still match.
				panel.getWidget(shortcutDateIndex.get(e)).setVisible(visible);
			}
		}
	}

	@Override
	public void setStyleName(String style) {
		panel.setStyleName(style);
	}

	@Override
	public void addStyleName(String style) {
		panel.addStyleName(style);
	}

	@Override
	public void removeStyleName(String style) {
		panel.removeStyleName(style);
	}

	public void setStyleNameByShortcutDate(ShortcutDate shortcutDate,
			String style) {
		if (shortcutDateIndex.containsKey(shortcutDate)) {
			panel.getWidget(shortcutDateIndex.get(shortcutDate)).setStyleName(
					style);
		}
	}

	public void addStyleNameByShortcutDate(ShortcutDate shortcutDate,
			String style) {
		if (shortcutDateIndex.containsKey(shortcutDate)) {
			panel.getWidget(shortcutDateIndex.get(shortcutDate)).addStyleName(
					style);
		}
	}

	public void removeStyleNameByShortcutDate(ShortcutDate shortcutDate,
			String style) {
		if (shortcutDateIndex.containsKey(shortcutDate)) {
			panel.getWidget(shortcutDateIndex.get(shortcutDate))
					.removeStyleName(style);
		}
	}

	@Override
	public HandlerRegistration addValueChangeHandler(
			ValueChangeHandler<ShortcutDate> handler) {
		return addHandler(handler, ValueChangeEvent.getType());
	}

	@Override
	public ShortcutDate getValue() {
		// Returns the last value given to setValue, or null before the first call.
		return previousShortcutDate;
	}

	@Override
	public void setValue(ShortcutDate value) {
		setValue(value, false);
	}

	@Override
	public void setValue(ShortcutDate value, boolean fireEvents) {
		// Null is refused outright, and a value equal to the current one returns early, so no
		// event fires then even with fireEvents true.
		if (value == null) {
			throw new IllegalArgumentException("value must not be null");
		}
		ShortcutDate oldValue = getValue();
		if (value.equals(oldValue)) {
			return;
		}
		this.previousShortcutDate = value;
		if (fireEvents) {
			ValueChangeEvent.fire(this, value);
		}
	}
}
