package com.evsaro.tg.widget.client.validate;

/**
 * 
 * Description: <br/>
 * This class is most like focusWidget.<br/>
 * On some occasion, the focusWidget is not the instance of FocusWidget,
 * so it can't be knew by the ValidationPanel or ValidationExpandedPanel.<br/>
 * So this interface is needed.
 * 
 */
public interface HasFocusWidget {
    /**
     * Called by ValidationExpandedPanel.setFocus when this widget is the first invalid one.
     */
    void onFocus(boolean focused);
}
