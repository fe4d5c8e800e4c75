/*
 * Floating validation message built on a FlowPanel. setMessageType picks the error or tips CSS
 * class, setMessage fills its HTML, and show places it absolutely at the stored position plus
 * offsets. The position and offset setters only store values, which take effect on the next show.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.FlowPanel;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;

public class ValidatePopupTips extends FlowPanel  {
    private int left;
    private int top;
    private int offsetLeft;
    private int offsetTop;

    /**
     * create a hidden tips panel without style
     */
    public ValidatePopupTips(){
        // Clears the default style name, so the panel has no class until setMessageType is called.
        setStyleName("");
        hide();
    }

    /**
     * make style by param of type
     * @param messageType
     */
    public void setMessageType(ShowValidateMessageEvent.ValidateMessageType messageType) {
        // setStyleName replaces every class; any type other than Error or Tips leaves the panel
        // with none.
        if (messageType == ShowValidateMessageEvent.ValidateMessageType.Error) {
            setStyleName("errortips");
        } else if (messageType == ShowValidateMessageEvent.ValidateMessageType.Tips) {
            setStyleName("texttips");
        } else {
            setStyleName("");
        }
    }

    public void setMessage(String message) {
        getElement().setInnerHTML(message);
    }

    public void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
    }

    /**
     * Description: show the tips absolutely positioned at position plus offset<br/>
     */
    public void show() {
        getElement().getStyle().setZIndex(100);
        getElement().getStyle().setPosition(Style.Position.ABSOLUTE);
        // Example: position (120, 40) with offsets (0, 20) puts the panel at left 120px, top 60px;
        // z-index 100 places it over elements with a lower z-index.
        getElement().getStyle().setLeft(left + offsetLeft, Style.Unit.PX);
        getElement().getStyle().setTop(top + offsetTop, Style.Unit.PX);
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }
}
