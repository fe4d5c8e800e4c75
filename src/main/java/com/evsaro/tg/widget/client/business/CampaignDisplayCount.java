/*
 * Lets the user choose between no display count and a whole-number count, showing the number box
 * only for the latter. The RadioDivGroup selection drives everything: clicks, setCount and reset
 * set it and then call setCountVisible, while getCount and getValue read it and return null when
 * no count is chosen.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.ui.RadioDivGroup;
import com.evsaro.tg.widget.client.validate.ValidationNumberBox;

public class CampaignDisplayCount extends Composite implements Reset, HasValue {

    private static Binder binder = GWT.create(Binder.class);

    @UiField
    RadioDivGroup countRadiodDivGroup;

    @UiField
    ValidationNumberBox countTextBox;

    @UiField
    Element countBlock;

    private static final String HIDDEN_STYLE = "hidden";
    private static final String NO_COUNT_SELECTION = "nocountRadioDiv";
    private static final String COUNT_SELECTION = "countRadioDiv";

    public CampaignDisplayCount() {
        initWidget(binder.createAndBindUi(this));
    }

    @UiHandler("countRadiodDivGroup")
    void onElementClick(ClickEvent event) {
        // Any selected value other than the no-count key, including null, shows the count box.
        if (NO_COUNT_SELECTION.equals(countRadiodDivGroup.getSelectedValue())) {
            setCountVisible(false);
        } else {
            setCountVisible(true);
        }
    }

    private void setCountVisible(boolean visible) {
        if (visible) {
            // An empty class name is what makes the block visible; this control has no separate
            // display style.
            countBlock.setClassName("");
            countTextBox.setEnabled(true);
        } else {
            countBlock.setClassName(HIDDEN_STYLE);
            countTextBox.setEnabled(false);
        }
    }

    public Integer getCount() {
        if (NO_COUNT_SELECTION.equals(countRadiodDivGroup.getSelectedValue())) {
            return null;
        } else {
            try {
                // Integer.valueOf accepts only whole numbers, so "12" gives 12, while "12.5",
                // "abc" or empty text throw and give null.
                return Integer.valueOf(countTextBox.getValue());
            } catch (Exception e) {
                return null;
            }
        }
    }

    public void setCount(Integer count) {
        if (count == null) {
            countRadiodDivGroup.setSelectedValue(NO_COUNT_SELECTION);
            setCountVisible(false);
        } else {
            countRadiodDivGroup.setSelectedValue(COUNT_SELECTION);
            // Written in Integer.toString form, so a count of 7 shows as "7".
            countTextBox.setText(count.toString());
            setCountVisible(true);
        }
    }

    /**
     * Starts true, so reset acts by default until setReset(false) is called.
     */
    private boolean isReset = true;
    @Override
    public void setReset(boolean isReset) {
        this.isReset = isReset; 
    }
    @Override
    public boolean isReset() {
        return this.isReset;
    }
    @Override
    public void reset(){
        // Leaves the same state as setCount(null) and also hands an empty string to the box's
        // recover.
        if(isReset()){
            countRadiodDivGroup.setSelectedValue(NO_COUNT_SELECTION);
            setCountVisible(false);
            countTextBox.recover("");
        }
    };

    @Override
    public Object getValue() {
        // Null when no count is chosen or when the text is not a whole number.
        return getCount();
    }
    public void setFocus(boolean focused){
        this.countTextBox.setFocus(focused);
    }
    @UiTemplate("ui/CampaignDisplayCount.ui.xml")
    interface Binder extends UiBinder<Widget, CampaignDisplayCount> {
    }
}
