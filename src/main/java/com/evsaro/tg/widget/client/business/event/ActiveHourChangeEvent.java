/*
 * A GWT event that carries an active-hour value as a String, whose format this class does not
 * define; dispatch hands the event to onActiveHourChange.
 */
package com.evsaro.tg.widget.client.business.event;

import com.google.gwt.event.shared.GwtEvent;

public class ActiveHourChangeEvent extends GwtEvent<ActiveHourChangeEventHandler> {
    /**
     * Created on the first getType() call; getAssociatedType returns it unchanged, so getType()
     * must have run before the event is fired.
     */
    private static Type<ActiveHourChangeEventHandler> TYPE;
    private String activeHourValue;

    @Override
    public Type<ActiveHourChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    public ActiveHourChangeEvent(String activeHourValue) {
        this.activeHourValue = activeHourValue;
    }

    public String getActiveHourValue() {
        return activeHourValue;
    }

    public static Type<ActiveHourChangeEventHandler> getType() {
        if (TYPE == null) {
            TYPE = new Type<ActiveHourChangeEventHandler>();
        }

        return TYPE;
    }

    @Override
    protected void dispatch(ActiveHourChangeEventHandler handler) {
        handler.onActiveHourChange(this);
    }

}
