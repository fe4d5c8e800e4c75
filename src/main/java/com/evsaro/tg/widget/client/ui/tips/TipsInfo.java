/*
 * Carries one tip's ID, title and HTML content between the tips RPC service and the Tips widget,
 * which caches instances by ID. The public no-argument constructor and Serializable let GWT RPC
 * rebuild it on the client.
 */
package com.evsaro.tg.widget.client.ui.tips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipsInfo implements Serializable {
	String tipsId;
	String title;
	String content;
	
	public TipsInfo(){
		
	}

	/**
	 * 构造函数
	 * @param tipsId
	 * @param title
	 * @param content
	 */
	public TipsInfo(String tipsId, String title, String content) {
		super();
		this.tipsId = tipsId;
		this.title = title;
		this.content = content;
	}

	public String getTipsId() {
		return tipsId;
	}

	public void setTipsId(String tipsId) {
		this.tipsId = tipsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Maps each array to a tip with index 0 as the title and index 1 as the content, leaving
	 * tipsId null. Every array needs at least two elements. A null or empty list returns null
	 * rather than an empty list.
	 */
	public static List<TipsInfo> toTipsInfos(List<String[]> statusReasonTips) {
		if (statusReasonTips != null && !statusReasonTips.isEmpty()) {
			List<TipsInfo> tipsInfos = new ArrayList<TipsInfo>(statusReasonTips
					.size());
			TipsInfo tipsInfo = null;
			for (String[] statusReasonTip : statusReasonTips) {
				tipsInfo = new TipsInfo();
				tipsInfo.setTitle(statusReasonTip[0]);
				tipsInfo.setContent(statusReasonTip[1]);
				tipsInfos.add(tipsInfo);
			}
			return tipsInfos;
		}
		return null;
	}
}
