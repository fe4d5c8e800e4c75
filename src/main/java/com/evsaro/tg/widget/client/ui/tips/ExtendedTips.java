/*
 * Tips with the default image style and text removed, showing the TipsInfo given to addTipsInfo,
 * which is also stored in tipsMap under its id.
 */
package com.evsaro.tg.widget.client.ui.tips;

public class ExtendedTips extends Tips {
	private TipsInfo tipsInfo;
	
	public ExtendedTips(){
		removeStyleName("tips_img");
		setText("");
	}
	
	public void addTipsInfo(TipsInfo tipsInfo){
		this.tipsInfo = tipsInfo;
		tipsMap.put(getTipsId(), tipsInfo);
	}
	
	@Override
	public void getTipsThenShow(){
		setTipsInfo(tipsInfo);
	}
}
