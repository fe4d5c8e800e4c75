/*
 * Lays out the same radio group in a single table row, one column per RadioDiv, and reuses the
 * parent's selection logic unchanged.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.user.client.ui.Widget;

public class RadioDivGroupHorizontal extends RadioDivGroup {

	public RadioDivGroupHorizontal() {
		super();
		
		// Creates row 0 up front; every child goes into a column of this single row.
		rootContainer.insertRow(0);
	}
	
	@Override
	public void setRadioChildren(RadioDiv[] radioDivs) {
		if(null == radioDivs) { return; }
		if(radioDivs.length <= 0) { return; }
		
		int radioIndex = radioDivList.size();
		for (RadioDiv radioDiv : radioDivs) {
			radioDiv.setAttribute("radioindex=" + radioIndex);
			
			//列表增加RadioDiv节点
			rootContainer.setWidget(0, radioIndex, radioDiv);
			
			//便利查找，以后优化
			radioDivList.add(radioIndex, radioDiv);
			if(radioDiv.isChecked()){
				oldSelectedIndex = radioIndex;
			}
			radioIndex++;
			
			//增加事件处理
			radioDiv.addClickHandler(this);
		}
	}
	
	@Override
	public void add(Widget w) {
		if( !(w instanceof RadioDiv) ) {
			return;
		}
		
		RadioDiv radioDiv = (RadioDiv) w;
		
		int radioIndex = radioDivList.size();
		radioDiv.setAttribute("radioindex=" + radioIndex);
		
		//列表增加RadioDiv节点
		rootContainer.addCell(0);
		rootContainer.setWidget(0, radioIndex, radioDiv);
		
		//便利查找，以后优化
		radioDivList.add(radioIndex, radioDiv);
		if(radioDiv.isChecked()){
			oldSelectedIndex = radioIndex;
		}
		
		//增加事件处理
		radioDiv.addClickHandler(this);
	}

}
