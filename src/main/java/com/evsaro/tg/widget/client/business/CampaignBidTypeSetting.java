/*
 * Offers a two-choice CPC/CPM bid type control built from a UiBinder template, with two RadioDiv
 * options kept mutually exclusive by setBidType. Clicks on either option, calls to setBidType and
 * getBidType all work through the checked state of the radio pair. reset returns the control to
 * CPC with the CPM panel hidden, but only after setReset(true) has been called.
 */
package com.evsaro.tg.widget.client.business;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.ui.RadioDiv;

public class CampaignBidTypeSetting extends Composite implements Reset {
    @UiTemplate("ui/CampaignBidTypeSetting.ui.xml")
    interface Binder extends UiBinder<Widget, CampaignBidTypeSetting> {
    }

    public static enum BidTypeSelection
    {
        CPC ("CPC"), 
        CPM ("CPM");
        
        private final String value;
        
        BidTypeSelection (String value)
        {
            this.value = value;
        }
        
        public String getValue()
        {
            return this.value;
        }
        
        public static BidTypeSelection fromValue(
            String value
            )
        {
            // Matches only the exact, case-sensitive text CPC; any other string, including null or
            // "cpc", falls through to CPM.
            return BidTypeSelection.CPC.getValue().equals(value) ? BidTypeSelection.CPC : BidTypeSelection.CPM;
        }
    }
    
    private static Binder binder = GWT.create(Binder.class);

    @UiField
    RadioDiv cpcBidType;

    @UiField
    RadioDiv cpmBidType;
    
    @UiField
    HTMLPanel cpmBidTypePanel;
    
    public CampaignBidTypeSetting() {
        initWidget(binder.createAndBindUi(this));
    }

    @UiHandler({ "cpcBidType", "cpmBidType"})
    void onElementClick(ClickEvent event) {
        // The event source decides the option: a click on the CPC div selects CPC, and a click on
        // any other element bound here selects CPM.
        setBidType(event.getSource() == cpcBidType ? BidTypeSelection.CPC : BidTypeSelection.CPM);
    }

    public BidTypeSelection getBidType() {
        // Only the CPC radio is read, so if neither option is checked the result is CPM.
        return cpcBidType.getValue() ? BidTypeSelection.CPC : BidTypeSelection.CPM;
    }

    public void setBidType(BidTypeSelection bidType) {
        cpcBidType.setValue(BidTypeSelection.CPC == bidType);
        cpmBidType.setValue(BidTypeSelection.CPM == bidType);
    }
    
    public void setCpmVisible(boolean visible)
    {
        cpmBidTypePanel.setVisible(visible);
        cpcBidType.setEnabled(visible);
    }

    /**
     * Starts false, so reset does nothing until setReset(true) is called.
     */
    private boolean isReset = false;
    @Override
    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    @Override
    public boolean isReset() {
        return isReset;
    }
    
    @Override
    public void reset() {
        if(isReset())
        {
            cpcBidType.setValue(true);
            cpmBidType.setValue(false);
            setCpmVisible(false);
        }
    }
}
