/*
 * Manages one empty div, added to the page root, that covers the scrolled viewport. show sizes,
 * styles and reveals it, hide only makes it invisible, and remove detaches it for good.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * 遮罩层
 */
public class MaskLayer {

    public enum Style {
        Normal, Transparent
    }

    private HTMLPanel maskDiv = new HTMLPanel("");
    private Style style;

    public MaskLayer() {
        this(Style.Normal);
    }

    public MaskLayer(Style style) {
        // The div is attached at construction, before any show call, and stays in the page until
        // remove.
        RootPanel.get().add(maskDiv);
        this.style = style;

    }

    public void resize() {

        // Resizing reuses show, so it also makes the mask visible.
        show();
    }

    public void show() {

        if (maskDiv != null) {

            // Adds the scroll offset to the visible area, e.g. scrollTop 300 and clientHeight 700
            // give a 1000px height, so the mask reaches from the document top to the viewport
            // bottom.
            int h = Window.getScrollTop() + Window.getClientHeight();
            int w = Window.getScrollLeft() + Window.getClientWidth();
            maskDiv.setHeight(h + "px");
            maskDiv.setWidth(w + "px");
            maskDiv.setVisible(true);
            if (style == Style.Normal) {
                maskDiv.setStyleName("maskdiv z200");
            } else if (style == Style.Transparent) {
                maskDiv.setStyleName("maskdivNobg");
            }
        }

    }

    public void hide() {

        if (maskDiv != null) {
            maskDiv.setVisible(false);
        }

    }

    public void remove() {

        if (maskDiv != null) {
            maskDiv.setVisible(false);
            RootPanel.get().remove(maskDiv);
            // Once nulled, later show, hide and remove calls do nothing.
            maskDiv = null;
        }

    }

    public Element getElement() {
        return maskDiv.getElement();
    }

}
