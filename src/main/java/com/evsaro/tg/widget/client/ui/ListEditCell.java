/*
 * Builds a cell whose inner panel holds a text span followed by a wrapped icon span. Callers set
 * the text, can insert another widget ahead of it, and attach click handlers to the icon.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Cell showing a name with a pencil icon that can be clicked to edit it.
 */
public class ListEditCell extends Composite {

    private WrappedEventPanel rootPanel = new WrappedEventPanel();
    private FlowPanel namePanel = new FlowPanel();
    private FlowPanel icoWrap = new FlowPanel();
    private Span icoPanel = new Span();
    private Span defaultName = new Span();

    /**
     * isNum only chooses the hover style class of the icon wrapper. The children are added before
     * initWidget so the tree is complete when it becomes the composite's widget.
     */
    public ListEditCell(boolean isNum) {
        rootPanel.add(namePanel);
        namePanel.add(defaultName);
        namePanel.add(icoWrap);
        icoWrap.add(icoPanel);
        initWidget(rootPanel);
        inital(isNum);
    }

    private void inital(boolean isNum) {
        namePanel.setStyleName("edit-td");
        if (isNum) {
            icoWrap.setStyleName("hover-box-num");
        } else {
            icoWrap.setStyleName("hover-box");
        }
        icoPanel.setStyleName("ctpencil");
        // Sets the icon's title text, which the browser shows as a tooltip.
        icoPanel.setTitle("修改");
    }

    public void setDefaultName(String text) {
        defaultName.setText(text);
    }

    public void addNameWidget(Widget w) {
        // Index 0 places the widget before the default name span, so it appears first in the cell.
        namePanel.insert(w, 0);
    }

    public void addIcoClickHandler(ClickHandler handler) {
        icoPanel.addClickHandler(handler);
    }

    public void setIcoStyle(String style) {
        icoPanel.setStyleName(style);
    }

}
