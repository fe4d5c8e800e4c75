/*
 * Implements a two-level drop-down selector on a span that shows an icon and the current display
 * text. Level-1 options live in parallel lists of values and option widgets. Level-2 options are
 * grouped by their parent's level-1 value in two insertion-ordered maps. Clicking the span toggles
 * the level-1 popup, and hovering a level-1 option rebuilds the level-2 popup and places it beside
 * that option. Clicking a leaf option stores the selected indexes, updates the shown text, fires a
 * value-change event if the value changed, and closes both popups. The selection is a level-1
 * index plus an optional level-2 index, with -1 meaning none.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.HasMouseOverHandlers;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyListBox extends ComplexPanel implements HasValue<String> {

    private static final String MYLISTBOX_TEXTBOX = "mylistbox-text";
    private static final String MYLISTBOX_TEXTBOX_DISABLED = "mylistbox-text-disabled";
    private static final String MYLISTBOX_POPUP = "mylistbox";
    private static final String MYLISTBOX_MOUSEOVER = "mylistbox-over";
    private static final String MYLISTBOX_SELECTED = "mylistbox-on";
    private static final String MYLISTBOX_ITEM = "mylistbox-item";
    private static final String MYLISTBOX_HASCHILD = "mylistbox-has-child";

    /**
     * Options with this exact two-class text are treated as gray; the checks below use contains on
     * the full class string.
     */
    private static final String MYLISTBOX_ITEM_BGGRAY = "mylistbox-item mylistbox-bggray";

    /**
     * A single option shown in one of the popups.
     */
    private class MyOption extends Composite implements HasMouseOverHandlers, HasMouseOutHandlers, HasClickHandlers {

        private Widget item;
        private String value;
        private String showText;
        private FlowPanel panel = new FlowPanel();

        @SuppressWarnings("unused")
        private MyOption() {
            panel.setStyleName(null);
            initWidget(panel);
        }

        /**
         * Wraps the given widget in the option's own panel and keeps the value used for selection
         * separate from the showText written into the box once the option is chosen.
         */
        public MyOption(Widget item, String value, String showText) {
            this();
            this.item = item;
            this.value = value;
            this.showText = showText;
            panel.add(item);
        }

        public String getValue() {
            return value;
        }

        public String getShowText() {
            return showText;
        }

        public Widget getItem() {
            return item;
        }

        @Override
        public HandlerRegistration addMouseOverHandler(MouseOverHandler handler) {
            // Registered as DOM handlers on the composite, so they fire for events anywhere inside
            // the wrapped item.
            return addDomHandler(handler, MouseOverEvent.getType());
        }

        @Override
        public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
            return addDomHandler(handler, MouseOutEvent.getType());
        }

        @Override
        public HandlerRegistration addClickHandler(ClickHandler handler) {
            return addDomHandler(handler, ClickEvent.getType());
        }
    }

    /**
     * The level-1 popup auto-hides on an outside click, and its close handler then closes
     * everything. The level-2 popup does not auto-hide; it closes through hide() or when a level-1
     * option without children is shown.
     */
    private PopupPanel level1Popup = new PopupPanel(true);
    private PopupPanel level2Popup = new PopupPanel(false);

    /**
     * Parallel to level1Options: index i in both lists is the same option. Values are matched with
     * equals, so with duplicate values the lookups below take the first match.
     */
    private List<String> level1Keys = new ArrayList<String>();
    private List<MyOption> level1Options = new ArrayList<MyOption>();
    /**
     * Keyed by parent level-1 value; each list parallels the list stored under the same key in
     * level2Options.
     */
    private LinkedHashMap<String, List<String>> level2Keys = new LinkedHashMap<String, List<String>>();
    private LinkedHashMap<String, List<MyOption>> level2Options = new LinkedHashMap<String, List<MyOption>>();

    /**
     * A level-2 index only has meaning within the child list of the selected level-1 value.
     */
    private int selectedLevel1Index = -1;
    private int selectedLevel2Index = -1;
    /**
     * Index of the level-1 parent remembered while a level-2 option is hovered; reset to -1 on a
     * level-1 hover and in hide.
     */
    private int currentLevel1MouseOverIndex = -1;
    private MyOption currentLevel1Option;
    private MyOption currentLevel2Option;

    /**
     * Tracks the open/closed toggle for clicks on the box itself.
     */
    private boolean isShown;
    private boolean enabled = true;

    /**
     * When true, the level-2 popup opens to the left of the box instead of the right.
     */
    private boolean leftable;

    public boolean isLeftable() {
        return leftable;
    }

    public void setLeftable(boolean leftable) {
        this.leftable = leftable;
    }

    public MyListBox(String iconStyleName) {

        // The root is a span holding the icon span first and the text span after it.
        setElement(DOM.createSpan());
        iconSpan = DOM.createSpan();
        showTextSpan = DOM.createSpan();

        if (iconStyleName != null && !iconStyleName.trim().isEmpty())
            iconSpan.addClassName(iconStyleName);

        getElement().insertFirst(iconSpan);
        getElement().insertAfter(showTextSpan, iconSpan);

        // Only clicks and mouse-overs reach onBrowserEvent.
        sinkEvents(Event.ONCLICK | Event.ONMOUSEOVER);

        setStyleName(MYLISTBOX_TEXTBOX);

        // Closing the auto-hide level-1 popup, e.g. by clicking outside, also closes level 2 and
        // clears the hover state and isShown.
        level1Popup.addCloseHandler(new CloseHandler<PopupPanel>() {

            @Override
            public void onClose(CloseEvent<PopupPanel> event) {
                hide();
            }
        });
        level1Popup.setStyleName(MYLISTBOX_POPUP);
        level2Popup.setStyleName(MYLISTBOX_POPUP);

    }

    public MyListBox() {
        this(null);
    }

    Element iconSpan, showTextSpan;

    public void setIconStyle(String styleName) {
        iconSpan.addClassName(styleName);
    }

    private void setShowText(String text) {
        // Written as inner HTML, so markup in showText is rendered rather than shown as text.
        showTextSpan.setInnerHTML(text);
    }

    public void addLevel1Item(Widget item, String value, String showText) {

        // The first level-1 item added becomes the selection, and its showText is shown.
        if (level1Keys.isEmpty()) {
            setShowText(showText);
            selectedLevel1Index = 0;
        }

        final MyOption option = new MyOption(item, value, showText);
        option.setStyleName(MYLISTBOX_ITEM);
        // The index is the list size before appending, e.g. 0 for the first item, and it is
        // captured in the option's handlers.
        final int level1OptionIndex = level1Keys.size();

        level1Keys.add(value);
        level1Options.add(option);

        // For level 1 the option's own value is passed as key, because it is also the key under
        // which its children are stored.
        addMouseOverHandlerForOption(value, option, level1OptionIndex, true);
        addClickHandlerForOption(value, option, level1OptionIndex, true);
    }

    public void addLevel1Item(String item, String value, String showText) {

        FlowPanel panel = new FlowPanel();
        panel.setStyleName(null);
        // The string becomes inner HTML, so it may contain markup.
        panel.getElement().setInnerHTML(item);

        addLevel1Item(panel, value, showText);
    }

    public void addGrayStyleLevel1Item(String item, String value, String showText) {

        FlowPanel panel = new FlowPanel();
        panel.setStyleName(null);
        panel.getElement().setInnerHTML(item);

        addGrayStyleLevel1Item(panel, value, showText);
    }

    public void addGrayStyleLevel1Item(Widget item, String value, String showText) {

        // Same as addLevel1Item except for the gray style class.
        if (level1Keys.isEmpty()) {
            setShowText(showText);
            selectedLevel1Index = 0;
        }

        final MyOption option = new MyOption(item, value, showText);
        option.setStyleName(MYLISTBOX_ITEM_BGGRAY);
        final int level1OptionIndex = level1Keys.size();

        level1Keys.add(value);
        level1Options.add(option);

        addMouseOverHandlerForOption(value, option, level1OptionIndex, true);
        addClickHandlerForOption(value, option, level1OptionIndex, true);
    }

    public void addLevel1Item(String item, String value) {

        // The item markup doubles as the display text.
        addLevel1Item(item, value, item);
    }

    public void addLevel1Item(String item) {

        addLevel1Item(item, item, item);
    }

    public void addLevel2Item(String key, Widget item, String value, String showText) {

        final MyOption option = new MyOption(item, value, showText);
        option.setStyleName(MYLISTBOX_ITEM);

        // add "has-child-class" style to level1 option
        for (int i = 0; i < level1Keys.size(); i++) {
            if (level1Keys.get(i).equals(key)) {
                level1Options.get(i).addStyleName(MYLISTBOX_HASCHILD);
            }
        }


        // The child is stored even when no level-1 option with this key exists yet.
        if (level2Keys.containsKey(key)) {
            level2Keys.get(key).add(value);
            level2Options.get(key).add(option);
        } else {

            List<String> keys = new ArrayList<String>();
            List<MyOption> options = new ArrayList<MyOption>();

            keys.add(value);
            options.add(option);

            level2Keys.put(key, keys);
            level2Options.put(key, options);
        }

        // The new option's position within its parent's list, e.g. 2 for the third child under the
        // same key.
        final int itemIndex = level2Keys.get(key).size() - 1;

        // Level-2 handlers get the parent key, not their own value; the click handler reads the
        // option's own value from the option.
        addMouseOverHandlerForOption(key, option, itemIndex, false);
        addClickHandlerForOption(key, option, itemIndex, false);
    }

    public void addLevel2Item(String key, String item, String value, String showText) {

        FlowPanel panel = new FlowPanel();
        panel.setStyleName(null);
        panel.getElement().setInnerHTML(item);

        addLevel2Item(key, panel, value, showText);
    }

    public void addLevel2Item(String key, String item, String value) {

        addLevel2Item(key, item, value, item);
    }

    public void addLevel2Item(String key, String item) {

        addLevel2Item(key, item, item);
    }

    /**
     * Rebuilds the level-1 popup each time, moving the existing option widgets into a fresh panel
     * and marking only the selected one.
     */
    private void showLevel1() {

        level1Popup.clear();

        if (level1Options.isEmpty()) {
            level1Popup.hide();
            return;
        }

        FlowPanel panel = new FlowPanel();
        panel.setStyleName(null);

        String selectedKey = "";

        for (int i = 0; i < level1Options.size(); i++) {

            panel.add(level1Options.get(i));

            if (selectedLevel1Index > -1 && selectedLevel1Index == i) {

                level1Options.get(i).addStyleName(MYLISTBOX_SELECTED);
                selectedKey = level1Keys.get(i);
            } else {
                level1Options.get(i).removeStyleName(MYLISTBOX_SELECTED);
            }
        }

        final int left = getAbsoluteLeft();
        // The popup opens 20 pixels below the box's top edge, at the box's left edge.
        final int top = getAbsoluteTop() + 20;
        level1Popup.add(panel);
        level1Popup.setPopupPosition(left, top);
        level1Popup.show();

        // The selected option's children, if any, open at once, so the current level-2 choice is
        // visible.
        if (selectedLevel1Index > -1) {
            showLevel2(selectedKey, selectedLevel1Index);
        }

        // gray items never keep the selected style
        for (int i = 0; i < level1Options.size(); i++) {
            if (level1Options.get(i).getStyleName()
                    .contains(MYLISTBOX_ITEM_BGGRAY)) {
                level1Options.get(i).removeStyleName(MYLISTBOX_SELECTED);
            }
        }
    }

    /**
     * level1OptionIndex indexes the panel placed in the level-1 popup, so this needs showLevel1 to
     * have set that panel first. A key without children hides level 2 instead.
     */
    private void showLevel2(String key, int level1OptionIndex) {

        level2Popup.clear();

        if (!level2Keys.containsKey(key)) {
            level2Popup.hide();
            return;
        }

        FlowPanel panel = new FlowPanel();
        panel.setStyleName(null);

        for (int i = 0; i < level2Options.get(key).size(); i++) {

            panel.add(level2Options.get(key).get(i));

            // A child is marked selected only when its parent is the selected level-1 option and
            // its index equals the selected level-2 index.
            if (selectedLevel1Index > -1 && key.equals(level1Keys.get(selectedLevel1Index))
                    && selectedLevel2Index > -1 && selectedLevel2Index == i) {
                level2Options.get(key).get(i).addStyleName(MYLISTBOX_SELECTED);
            } else {
                level2Options.get(key).get(i).removeStyleName(MYLISTBOX_SELECTED);
            }
        }

        FlowPanel p = (FlowPanel) level1Popup.getWidget();

        level2Popup.add(panel);
        // Level 2's top aligns with the given level-1 row.
        int top = p.getWidget(level1OptionIndex).getAbsoluteTop();
        // The horizontal offset is the level-1 popup's width: a box at x=100 with a 150px-wide
        // popup gives left 250, or -50 when leftable.
        int left = isLeftable() ? getAbsoluteLeft() - level1Popup.getOffsetWidth() : getAbsoluteLeft()
                + level1Popup.getOffsetWidth();
        level2Popup.setPopupPosition(left, top);
        level2Popup.show();
    }

    /**
     * Closes both popups and clears hover highlights and hover tracking; the selection indexes are
     * kept.
     */
    private void hide() {

        level1Popup.hide();
        level2Popup.hide();

        if (currentLevel1Option != null) {
            currentLevel1Option.removeStyleName(MYLISTBOX_MOUSEOVER);
        }

        if (currentLevel2Option != null) {
            currentLevel2Option.removeStyleName(MYLISTBOX_MOUSEOVER);
        }

        currentLevel1Option = null;
        currentLevel2Option = null;
        currentLevel1MouseOverIndex = -1;
        isShown = false;
    }

    private void addMouseOverHandlerForOption(final String key, final MyOption option, final int optionIndex,
            final boolean isLevel1) {

        option.addMouseOverHandler(new MouseOverHandler() {

            @Override
            public void onMouseOver(MouseOverEvent event) {

                // Hovering the level-1 option remembered as the parent of the last hovered child
                // is ignored.
                if (isLevel1 && currentLevel1MouseOverIndex == optionIndex) {
                    return;
                }

                // Any level-2 highlight is cleared first, whichever level is hovered.
                if (currentLevel2Option != null) {
                    currentLevel2Option.removeStyleName(MYLISTBOX_MOUSEOVER);
                }

                option.addStyleName(MYLISTBOX_MOUSEOVER);

                if (!isLevel1) {

                    currentLevel2Option = option;

                    // remember the level1 option owning this level2 option, so
                    // moving back onto it does not rebuild the level2 popup
                    for (int i = 0; i < level1Keys.size(); i++) {
                        if (level1Keys.get(i).equals(key)) {
                            currentLevel1MouseOverIndex = i;
                            break;
                        }
                    }

                } else {

                    // Hovering a different level-1 option forgets the remembered parent, moves the
                    // level-1 highlight and then shows that option's children, or hides level 2 if
                    // it has none.
                    currentLevel1MouseOverIndex = -1;

                    if (currentLevel1Option != null) {
                        currentLevel1Option.removeStyleName(MYLISTBOX_MOUSEOVER);
                    }

                    currentLevel1Option = option;
                    showLevel2(key, optionIndex);
                }

                // gray items never keep the mouseover style
                if (option.getStyleName().contains(MYLISTBOX_ITEM_BGGRAY)) {
                    option.removeStyleName(MYLISTBOX_MOUSEOVER);
                }

            }
        });
    }

    private void addClickHandlerForOption(final String key, final MyOption option, final int optionIndex,
            final boolean isLevel1) {

        option.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {

                // A level-1 option with children never selects on click; it only opens its
                // children.
                if (isLevel1 && level2Keys.containsKey(key)) {

                    showLevel2(key, optionIndex);
                    return;
                }

                // Old selection marks are removed here; showLevel1 and showLevel2 recompute them
                // on the next opening.
                if (selectedLevel1Index > -1) {

                    level1Options.get(selectedLevel1Index).removeStyleName(MYLISTBOX_SELECTED);

                    if (selectedLevel2Index > -1) {

                        final String level1Key = level1Keys.get(selectedLevel1Index);

                        if (level2Keys.containsKey(level1Key)) {
                            level2Options.get(level1Key).get(selectedLevel2Index).removeStyleName(MYLISTBOX_SELECTED);
                        }
                    }
                }

                if (isLevel1) {
                    setValue(key, true);
                } else {
                    // The child's own value is looked up under its parent key.
                    setLevel2Value(key, option.getValue(), true);
                }

                // gray items never keep the selected style
                if (option.getStyleName().contains(MYLISTBOX_ITEM_BGGRAY)) {
                    option.removeStyleName(MYLISTBOX_SELECTED);
                }

                // Every selecting click ends by closing both popups.
                hide();
            }
        });
    }

    @Override
    public String getValue() {

        // null when nothing is selected, otherwise the child value if a level-2 index is set, else
        // the level-1 value.
        String value = null;

        if (selectedLevel1Index > -1) {

            final String key = level1Keys.get(selectedLevel1Index);

            if (selectedLevel2Index > -1) {
                value = level2Keys.get(key).get(selectedLevel2Index);
            } else {
                value = key;
            }
        }
        
        return value;
    }

    public String gelLevel1Value(int index) {

        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= level1Options.size()) {

            return null;

        } else {

            return level1Options.get(index).getValue();
        }
    }

    public String gelLevel2Value(String level1Key, int index) {

        // An unknown key or an out-of-range index gives null.
        if (level1Key == null || index < 0 || !level2Options.containsKey(level1Key) || index >= level2Options.get(level1Key).size()) {

            return null;

        } else {

            return level2Options.get(level1Key).get(index).getValue();
        }
    }

    public int getLevel1SelectedIndex() {
        return selectedLevel1Index;
    }

    public int getLevel2SelectedIndex() {
        return selectedLevel2Index;
    }

    public int getLevel1ItemCount() {
        return level1Keys.size();
    }

    /**
     * An unknown key counts as 0 children.
     */
    public int getLevel2ItemCount(String key) {

        int size = 0;

        if (level2Keys.containsKey(key)) {
            size = level2Keys.get(key).size();
        }
        
        return size;
    }

    @Override
    public void clear() {

        // Besides emptying all options and the selection, this re-enables the box and restores its
        // normal style. The shown text stays as it was.
        hide();

        level1Keys.clear();
        level1Options.clear();
        level2Keys.clear();
        level2Options.clear();

        selectedLevel1Index = -1;
        selectedLevel2Index = -1;

        enabled = true;

        setStyleName(MYLISTBOX_TEXTBOX);
    }

    public void reset() {
        
        // Only closes the popups; options and selection stay.
        hide();
    }

    @Override
    public void onBrowserEvent(Event evt) {

        switch (DOM.eventGetType(evt)) {

        case Event.ONCLICK:

            if (!isEnabled()) {
                return;
            }

            // Opening shows level 1 and, through showLevel1, the selected option's children.
            if (isShown) {
                hide();
                isShown = false;
            } else {
                isShown = true;
                showLevel1();
            }

            break;

        case Event.ONMOUSEOVER:

            if (!isEnabled()) {
                return;
            }

            break;

        default:
            break;
        }
    }

    public HandlerRegistration addValueChangeHandler(
            ValueChangeHandler<String> handler) {

        // Fires for clicks on options and for setValue with fireEvents true.
        return addHandler(handler, ValueChangeEvent.getType());
    }

    @Override
    public void setValue(String value) {

        // null is ignored without touching the selection.
        if (value == null) {
            return;
        }

        setValue(value, false);
    }

    @Override
    public void setValue(String value, boolean fireEvents) {
        
        // Read before any change, so the event compares against the previous selection.
        String oldValue = getValue();

        if (value == null) {
            return;
        }

        // Only level-1 values are searched. If none matches, the previous level-1 index stays
        // while the level-2 index is still cleared below. For example, a child selected under
        // parent A then leaves A itself selected.
        for (int i = 0; i < level1Keys.size(); i++) {

            if (level1Keys.get(i).equals(value)) {

                selectedLevel1Index = i;
                break;
            }
        }

        if (selectedLevel1Index > -1) {
            setShowText(level1Options.get(selectedLevel1Index).getShowText());
        }

        selectedLevel2Index = -1;

        if (fireEvents) {

            // Fires only when old and new values differ, e.g. choosing the level-1 value that is
            // already selected fires nothing.
            ValueChangeEvent.fireIfNotEqual(this, oldValue, value);
        }
    }

    public void setLevel2Value(String key, String value) {

        // The public form never fires an event.
        setLevel2Value(key, value, false);
    }

    private void setLevel2Value(String key, String value, boolean fireEvents) {
        
        // Called by option clicks with fireEvents true.
        String oldValue = getValue();

        if (key == null || value == null) {
            return;
        }

        // for level 1
        int level1Index = -1;

        for (int i = 0; i < level1Keys.size(); i++) {

            if (level1Keys.get(i).equals(key)) {

                level1Index = i;
                break;
            }
        }

        // An unknown parent key returns with no change and no event.
        if (level1Index < 0) {
            return;
        }

        // for level 2
        if (level2Keys.containsKey(key)) {

            int level2Index = -1;
            for (int i = 0; i < level2Keys.get(key).size(); i++) {

                if (level2Keys.get(key).get(i).equals(value)) {

                    level2Index = i;
                    break;
                }
            }

            // A child value that is not found leaves the selection and the show text unchanged.
            if (level2Index > -1) {

                selectedLevel1Index = level1Index;
                selectedLevel2Index = level2Index;

                setShowText(level2Options.get(key).get(selectedLevel2Index).getShowText());
            }
        } else {
            // A parent with no children becomes the selection itself.
            selectedLevel1Index = level1Index;
            selectedLevel2Index = -1;
            setShowText(level1Options.get(selectedLevel1Index).getShowText());
        }

        if (fireEvents) {

            // Compares the previous value with the requested child value.
            ValueChangeEvent.fireIfNotEqual(this, oldValue, value);
        }
    }

    public void setSelectedIndex(int level1Index) {

        // Indexes out of range are ignored; this path never fires an event.
        if (level1Index > -1 && level1Index < level1Keys.size()) {
            setValue(level1Keys.get(level1Index));
        }
    }

    public int getItemCount() {
        return level1Keys.size();
    }

    @Override
    public void setVisible(boolean visible) {
        // Uses UIObject's static helper on the root element.
        setVisible(getElement(), visible);
    }

    public void setEnabled(boolean enabled) {

        // Disabled boxes ignore clicks in onBrowserEvent. The root class is replaced, so any other
        // classes on the root are dropped.
        this.enabled = enabled;

        if (enabled) {
            setStyleName(MYLISTBOX_TEXTBOX);
        } else {
            setStyleName(MYLISTBOX_TEXTBOX_DISABLED);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PopupPanel getPopupPanel() {
        // Only the level-1 popup is exposed; level 2 stays internal.
        return level1Popup;
    }
}
