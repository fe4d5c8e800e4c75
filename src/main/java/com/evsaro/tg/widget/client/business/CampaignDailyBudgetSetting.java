/*
 * Lets the user choose between no daily budget and a numeric daily budget, showing the number box
 * only for the latter. The RadioDivGroup selection drives everything: clicks, setDailyBudget and
 * reset all set it and then call setDailyBudgetVisible, which swaps the block's CSS class and
 * enables or disables the box. getDailyBudget, getValue and validate read the same selection, so
 * with no budget chosen the value is null and validation passes without touching the box.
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
import com.evsaro.tg.widget.client.validate.HasFocusWidget;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.ValidationNumberBox;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

public class CampaignDailyBudgetSetting extends Composite implements HasValidator, Reset,HasFocusWidget,HasValue {

    private static Binder binder = GWT.create(Binder.class);

    @UiField
    RadioDivGroup dailyBudgetRadiodDivGroup;

    @UiField
    ValidationNumberBox dailyBudgetTextBox;

    @UiField
    Element dailyBudgetBlock;

    private static final String HIDDEN_STYLE = "hidden";
    private static final String DISPLAY_STYLE = "operatedisplay";
    private static final String NO_DAILY_BUDGET_SELECTION = "noDailyBudgetRadioDiv";
    private static final String DAILY_BUDGET_SELECTION = "dailyBudgetRadioDiv";

    public CampaignDailyBudgetSetting() {
        initWidget(binder.createAndBindUi(this));
    }

    @UiHandler("dailyBudgetRadiodDivGroup")
    void onElementClick(ClickEvent event) {
        // Any selected value other than the no-budget key, including null, shows the budget box.
        if (NO_DAILY_BUDGET_SELECTION.equals(dailyBudgetRadiodDivGroup.getSelectedValue())) {
            setDailyBudgetVisible(false);
        } else {
            setDailyBudgetVisible(true);
        }
    }

    private void setDailyBudgetVisible(boolean visible) {
        if (visible) {
            // With isInPopup false the block gets the display style class; otherwise its class is
            // cleared, so it shows with no extra styling.
            if(!isInPopup) {
                dailyBudgetBlock.setClassName(DISPLAY_STYLE);
            }
            else {
                dailyBudgetBlock.setClassName("");
            }
            dailyBudgetTextBox.setEnabled(true);
        } else {
            dailyBudgetBlock.setClassName(HIDDEN_STYLE);
            dailyBudgetTextBox.setEnabled(false);
        }
    }

    /**
     * Returns null both for no budget and for text that does not parse, e.g. "12.5" gives 12.5 but
     * "abc" gives null, so callers cannot tell the two cases apart.
     */
    public Double getDailyBudget() {
        if (NO_DAILY_BUDGET_SELECTION.equals(dailyBudgetRadiodDivGroup.getSelectedValue())) {
            return null;
        } else {
            try {
                return Double.parseDouble(dailyBudgetTextBox.getValue());
            } catch (Exception e) {
                return null;
            }
        }
    }

    public void setDailyBudget(Double budget) {
        if (budget == null) {
            dailyBudgetRadiodDivGroup.setSelectedValue(NO_DAILY_BUDGET_SELECTION);
            setDailyBudgetVisible(false);
        } else {
            dailyBudgetRadiodDivGroup.setSelectedValue(DAILY_BUDGET_SELECTION);
            // The text comes from Double.toString, so a budget of 100 shows as "100.0".
            dailyBudgetTextBox.setText(budget.toString());
            setDailyBudgetVisible(true);
        }
    }

    @Override
    public boolean validate() {
        if (NO_DAILY_BUDGET_SELECTION.equals(dailyBudgetRadiodDivGroup.getSelectedValue())) {
            return true;
        }
        // The box's own validation decides the result; on failure a ShowBackground event with no
        // message key and this widget as its source is sent through the shared handler manager.
        boolean valid = dailyBudgetTextBox.validate();
        if (!valid) {
            ShowValidateMessageEvent event = new ShowValidateMessageEvent(null, ShowValidateMessageEvent.ValidateMessageType.ShowBackground,
                    this);
            ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
        }
        return valid;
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
        // Leaves the same state as setDailyBudget(null) and also hands an empty string to the
        // box's recover.
        if(isReset()){
            dailyBudgetRadiodDivGroup.setSelectedValue(NO_DAILY_BUDGET_SELECTION);
            setDailyBudgetVisible(false);
            dailyBudgetTextBox.recover("");
        }
    };

    @Override
    public void onFocus(boolean focused) {
        // Forwards focus requests to the budget box whichever option is selected.
        dailyBudgetTextBox.setFocus(focused);
    }

    @Override
    public Object getValue() {
        return getDailyBudget();
    }
    
    private boolean isInPopup = false;
    
    public void setMessgetDiv(String div)
    {
        this.dailyBudgetTextBox.setMessageDivId(div);
    }

    public void setFocus(boolean focuse) {
        this.dailyBudgetTextBox.setFocus(focuse);
    }
    
    @UiTemplate("ui/CampaignDailyBudgetSetting.ui.xml")
    interface Binder extends UiBinder<Widget, CampaignDailyBudgetSetting> {
    }
}
