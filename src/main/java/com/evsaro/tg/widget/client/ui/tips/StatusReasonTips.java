/*
 * Bulb icon that, when clicked, opens an auto-hiding popup listing title and content pairs from a
 * TipsInfo list, with an arrow cell pointing back at the icon. Each click rebuilds the table
 * skeleton for the current corner, refills the body and shows the popup. It then places the popup
 * from the icon's page coordinates, the fixed size constants and the measured popup height. The
 * corner name picks both the table layout and the position formula, and unknown names fall back to
 * leftTop.
 */
package com.evsaro.tg.widget.client.ui.tips;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Tr;
import com.evsaro.tg.widget.client.ui.Span;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告状态提示框。
 */
public class StatusReasonTips extends Span {
	
	/**
	 * Expected values are topLeft, topRight, rightTop, rightBottom, bottomLeft, bottomRight,
	 * leftTop and leftBottom. Any other value is rewritten to leftTop on the next click.
	 */
	private String corner = "leftTop";
	private int leftOffset = 0;
	private int topOffset = 0;
	private final PopupPanel popupPanel = new PopupPanel(true);
	private final String preStyleName = "tips_";
	private final Table tipsContainer = new Table();
	private final FlowPanel tipsBody = new FlowPanel(); // 为了后续自定义tips提供提示内容的容器
	private List<TipsInfo> tips = new ArrayList<TipsInfo>();
	private int margin = 2; // 小喇叭和popupWindow的边缘之间的距离
	/**
	 * Pixel sizes used only by the position formulas in showTipsInfo; bodyWidth replaces a width
	 * measurement, since the popup width is never measured.
	 */
	private int lengthBettwenArrowAndEdge = 13;
	private int bodyWidth = 292;
	private int arrowHeight = 6;
	private int iconWidth = 15;
	private int iconHeight = 16;
	private int iconHalfWidth = 8;
	private int iconHalfHeight = 8; 
	/**
	 * Last positive measured popup height. It is kept when a measurement returns 0 and stays 0
	 * until the first one succeeds.
	 */
	private int tipsHeight = 0;

	public StatusReasonTips() {

		setStyleName("icon-bulb");
		popupPanel.add(tipsContainer);
		tipsContainer.setStyleName("tips");
		tipsContainer.setCellPadding(0);
		tipsContainer.setCellSpacing(0);
		initHandler();
	}

	public StatusReasonTips(List<TipsInfo> tips, String corner) {
		this();
		setTips(tips);
		setCorner(corner);
	}

	public void setTips(List<TipsInfo> tips) {
		this.tips = tips;
	}

	public List<TipsInfo> getTips() {
		return tips;
	}

	private void initHandler() {
		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Keeps the click from reaching handlers on enclosing widgets.
				event.stopPropagation();
				showTips();
			}
		});

		addMouseOverHandler(new MouseOverHandler() {
			public void onMouseOver(MouseOverEvent event) {
				// Hover over and off the icon is likewise hidden from enclosing widgets.
				event.stopPropagation();
			}
		});
		
		addMouseOutHandler(new MouseOutHandler() {
			public void onMouseOut(MouseOutEvent event) {
				event.stopPropagation();
			}
		});
	}

	private void showTips() {
		resetTipsSkeleton();
		showTipsInfo();
	}

	// 重置tips框的结构
	private void resetTipsSkeleton() {
		// Rebuilt on every click so a changed corner takes effect. The arrow cell comes before the
		// body for top and left corners and after it for right and bottom ones.
		tipsContainer.clear();

		if (corner.equals("topLeft") || corner.equals("topRight")) { // 顶部小喇叭
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);

			tr = tipsContainer.insertRow();
			td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName(preStyleName + "bottomBg");
		} else if (corner.equals("rightTop") || corner.equals("rightBottom")) { // 右侧小喇叭
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName(preStyleName + "leftBg");

			td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
		} else if (corner.equals("bottomLeft") || corner.equals("bottomRight")) { // 底部小喇叭
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName(preStyleName + "topBg");
			
			tr = tipsContainer.insertRow();
			td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
		} else { // 左侧小喇叭,默认＂leftTop＂
			// Normalises an unknown corner in the field itself, so the positioning in showTipsInfo
			// takes the same leftTop branch.
			if (!corner.equals("leftTop") && !corner.equals("leftBottom")) {
				corner = "leftTop";
			}
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.setStyleName(preStyleName + corner);
			td.add("&nbsp;");

			td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName(preStyleName + "rightBg");
		}
	}

	private void showTipsInfo() {
		// With no tips the skeleton is still rebuilt, but the popup is neither filled nor shown.
		if (tips == null || tips.isEmpty()) {
			return;
		}
		tipsBody.clear();

		FlowPanel tipsTitle = null;
		FlowPanel tipsContent = null;
		int index = 0;

		for (TipsInfo tip : tips) {
			tipsTitle = new FlowPanel();
			tipsContent = new FlowPanel();

			tipsTitle.getElement().setInnerHTML(tip.getTitle());
			tipsContent.getElement().setInnerHTML(tip.getContent());

			// The first title gets the title style and every later one the line style, which
			// separates the entries.
			if (index > 0) { // 换行时显示换行.
				tipsTitle.setStyleName(preStyleName + "line");
			} else {
				tipsTitle.setStyleName(preStyleName + "title");
			}

			tipsContent.setStyleName(preStyleName + "content-main");
			index++;
			tipsBody.add(tipsTitle);
			tipsBody.add(tipsContent);
		}
		
		// A detached popup measures 0 high, so it is shown before measuring; repeated clicks only
		// move a popup that is already showing.
		if (!popupPanel.isShowing()) {
			popupPanel.show();
		}
		int tipsBodyHeight = tipsContainer.getOffsetHeight();
		if(tipsBodyHeight > 0){
			tipsHeight = tipsBodyHeight;
		}

		int left = getAbsoluteLeft();
		int top = getAbsoluteTop();

		// Each branch lines the arrow up with the icon centre, then adds the offsets. For an icon
		// at (400, 200) with zero offsets, topLeft gives (400+8-13, 200+16+2) = (395, 218) and
		// topRight gives (400+13+8-292, 218) = (129, 218).
		if (corner.equals("topLeft")) {
			left += iconHalfWidth - lengthBettwenArrowAndEdge + leftOffset;
			top += iconHeight + margin + topOffset;
		} else if (corner.equals("topRight")) {

			left += lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth + leftOffset;
			top += iconHeight + margin + topOffset;
		} else if (corner.equals("rightTop")) {
			// The whole sum is subtracted but leftOffset is added back, so a positive offset still
			// moves right; an icon at x 400 gives 400-2-292-6 = 100.
			left -= margin + bodyWidth + arrowHeight - leftOffset;
			top += iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		} else if (corner.equals("rightBottom")) {
			left -= margin + bodyWidth + arrowHeight - leftOffset;
			top += lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight + topOffset;
		} else if (corner.equals("bottomLeft")) {
			left += iconHalfWidth - lengthBettwenArrowAndEdge + leftOffset;
			// Bottom placements rely on tipsHeight: with a 100-pixel popup and the icon at y 200,
			// top becomes 200-2-100 = 98, just above the icon.
			top -= margin + tipsHeight - topOffset;
		} else if (corner.equals("bottomRight")) {
			left += lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth + leftOffset;
			top -= margin + tipsHeight - topOffset;
		} else if (corner.equals("leftBottom")) {
			left += iconWidth + margin + leftOffset;
			top += lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight + topOffset;
		} else { // ＂leftTop＂
			// Icon at (400, 200) gives (400+15+2, 200+8-13) = (417, 195).
			left += iconWidth + margin + leftOffset;
			top += iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		}

		popupPanel.setPopupPosition(left, top);

	}

	public void setCorner(String corner) {
		this.corner = corner;
	}

	/**
	 * Pixel shifts added to every computed position; positive values move the popup right and
	 * down.
	 */
	public void setPositionOffset(int leftOffset, int topOffset) {
		this.leftOffset = leftOffset;
		this.topOffset = topOffset;
	}
	
	/**
	 * The popup is created with auto-hide on; false keeps it open through outside clicks.
	 */
	public void setAutoHide(boolean autoHide){
		popupPanel.setAutoHideEnabled(autoHide);
	}
}
