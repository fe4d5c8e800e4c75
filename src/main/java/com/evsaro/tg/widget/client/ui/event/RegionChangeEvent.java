/*
 * Passes a list of checked region strings to RegionChangeEventHandler listeners through
 * onRegionChange. The type is created lazily in getType(), which must run before an instance is
 * fired because getAssociatedType returns the field as it stands.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.ArrayList;
import java.util.List;

public class RegionChangeEvent extends GwtEvent<RegionChangeEventHandler> {
	private static GwtEvent.Type<RegionChangeEventHandler> TYPE;

	@Override
	public Type<RegionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	private List<String> checkedRegionList = new ArrayList<String>(1);

	public RegionChangeEvent(List<String> checkedRegionList) {

		// Stores the caller's list reference itself, so later edits to that list show through
		// getCheckedRegionList.
		this.checkedRegionList = checkedRegionList;

	}

	public List<String> getCheckedRegionList() {
		return this.checkedRegionList;
	}

	public static GwtEvent.Type<RegionChangeEventHandler> getType() {
		if (TYPE == null) {
			TYPE = new GwtEvent.Type<RegionChangeEventHandler>();
		}
		return TYPE;
	}

	@Override
	protected void dispatch(RegionChangeEventHandler handler) {
		handler.onRegionChange(this);
	}

}
