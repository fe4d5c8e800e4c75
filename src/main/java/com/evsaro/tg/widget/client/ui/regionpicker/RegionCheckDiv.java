/*
 * CheckDiv variant for region choices that swaps in region style names and adds a trailing
 * city-count label showing a partial selection such as "(3/10)". It also exposes the text
 * element's position and width. Its setValue changes only the check panel's style.
 */
package com.evsaro.tg.widget.client.ui.regionpicker;

import com.google.gwt.user.client.ui.HTML;
import com.evsaro.tg.widget.client.ui.CheckDiv;

public class RegionCheckDiv extends CheckDiv {
	
	protected String DEFAULT_STYLENAME_CITYCOUNT = "region-cmvp-checkdiv-cityCount";
	
	private final HTML cityCountContainer = new HTML();

	public RegionCheckDiv() {
		super();
		// Replaces the inherited style-name fields after super() returns; resetRegionStyleName
		// then applies them along with the count style.
		DEFAULT_STYLENAME = "region-cmvp-checkdiv";
		DEFAULT_STYLENAME_CHECKED = "region-cmvp-checkdiv-checked";
		DEFAULT_STYLENAME_UNCHECKED = "region-cmvp-checkdiv-unchecked";
		DEFAULT_STYLENAME_TEXT = "region-cmvp-checkdiv-text";
		rootContainer.add(cityCountContainer);
		
		resetRegionStyleName();
	}
	
	public void resetRegionStyleName(){
		super.resetStyleName();
		restCityCountStyle();
	}
	
	private void restCityCountStyle(){
		cityCountContainer.setStyleName(DEFAULT_STYLENAME_CITYCOUNT);
	}
	
	public void setCityCount(int total,int choosedCity){
		// The count shows only for a partial pick: (3, 10) gives "(3/10)", while choosing 0 or all
		// 10, or a total of 0, clears it.
		if(total > 0 && choosedCity > 0 && choosedCity < total){
			cityCountContainer.setHTML("(" + choosedCity + "/" +total+")");
		}
		else{
			cityCountContainer.setHTML("");
		}
		
	}
	
	public int getTextAbsoluteLeft(){
		return textContainer.getAbsoluteLeft();
	}

	/**
	 * @return the textContainer
	 */
	public HTML getTextContainer() {
		return textContainer;
	}
	
	public int getTextWidth(){
		return textContainer.getOffsetWidth();
	}
	
	public void clearCityCount(){
		cityCountContainer.setHTML("");
	}

	@Override
	public void setValue(boolean value) {
		// An unchanged value returns early, and no event is fired here.
		if(value == this.value)
			return;
		
		this.value = value;
		if(this.value)
			checkPanelContainer.setStyleName(DEFAULT_STYLENAME_CHECKED);
		else
			checkPanelContainer.setStyleName(DEFAULT_STYLENAME_UNCHECKED);

	}
	
	
}
