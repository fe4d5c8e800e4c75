/*
 * Draws a checkbox as a span whose class name shows its state. Checked and enabled are kept in two
 * flags, and resetStyle maps their four combinations onto four class names. setValue and
 * setEnabled change a flag and repaint, while a click or a Space key-up toggles checked and
 * repaints unless the box is disabled.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;

public class CheckBox extends Span {

    private static final String CHECK_STYLE = "checkbox-ed";
    private static final String UNCHECK_STYLE = "checkbox-no";
    
    private static final String CHECK_DISABLED_STYLE = "checkbox-ed-disabled";
    private static final String UNCHECK_DISABLED_STYLE = "checkbox-no-disabled";

    // 选中状态
    private boolean checked = false;
    
    private boolean enabled = true;

    private String formValue;

    // 构造函数
    public CheckBox() {
        this("");
    }

    public CheckBox(String label) {
        this(label, false);
    }

    public CheckBox(String label, boolean asHTML) {
        if (asHTML) {
            setHTML(label);
        } else {
            setText(label);
        }

        // 设置属性
        setStyleName(UNCHECK_STYLE);
        // A tabIndex of 0 puts the span in the tab order, so it can take focus and receive the
        // key-up events handled in addEvent.
        getElement().setAttribute("tabIndex", "0");

        // 添加事件
        addEvent();
    }

    /**
     * 获取选中状态
     */
    public boolean getValue() {
        return checked;
    }

    /**
     * 设置选中状态
     * 
     * @param checked
     */
    public void setValue(boolean checked) {
        this.checked = checked;
        resetStyle();
    }

    /**
     * Stored for callers only; neither event handler reads it.
     */
    public void setFormValue(String formValue) {
        this.formValue = formValue;
    }

    public String getFormValue() {
        return formValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        resetStyle();
    }
    
    /**
     * Example: enabled false and checked true select checkbox-ed-disabled.
     */
    private void resetStyle() {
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
        // 添加鼠标事件
        addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                if (!enabled) {
                    // A disabled box stops the click from bubbling to enclosing elements and
                    // leaves the state as it is.
                    event.stopPropagation();
                    return;
                }
                // Toggling here fires no value-change event, so code that needs the new state must
                // read getValue.
                checked = !checked;
                resetStyle();
            }
        });

        // 添加键盘事件
        addKeyUpHandler(new KeyUpHandler() {
            public void onKeyUp(KeyUpEvent event) {
                if (!enabled) {
                    event.stopPropagation();
                    return;
                }
                // Only key code 32, the space bar, toggles; other keys are ignored.
                if (32 == event.getNativeKeyCode()) {
                    checked = !checked;
                    resetStyle();
                }
            }
        });
    }
}
