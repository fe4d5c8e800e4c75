/*
 * Builds a composite view from the datepickerView.ui.xml template through a UiBinder and hands out
 * the bound DualDateBox.
 */
package com.evsaro.tg.widget.democlient.datepicker;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.datepicker.DualDateBox;

public class DatepickerView extends Composite  {

    /**
     * GWT.create produces the binder once, and every view instance shares it.
     */
    private static MyUiBinder uiBinder = GWT.create(MyUiBinder.class);
    
    @UiField
    DualDateBox datepicker;
    
    public DatepickerView(){
        // Until this runs, datepicker is null and getDatePicker returns nothing usable.
        initWidget(uiBinder.createAndBindUi(this));
    }
    
    public DualDateBox getDatePicker(){
        return datepicker;
    }

    @Override
    public Widget asWidget() {
        return this;
    }


    @UiTemplate("datepickerView.ui.xml")
    interface MyUiBinder extends UiBinder<Widget, DatepickerView>{}
}
