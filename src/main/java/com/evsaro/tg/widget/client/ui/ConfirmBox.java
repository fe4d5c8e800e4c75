/*
 * Shows a tip-style popup beside an anchor widget. Its table holds a body panel, an X link that
 * hides the popup, and an arrow cell whose side follows the corner string. initBox builds that
 * table, then setOffsetWidget computes the screen position from the anchor's absolute position,
 * fixed pixel sizes and the user offsets, or centres the box when there is no anchor. setCorner,
 * setBody and setPositionOffset repeat these steps so layout and position stay in step.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Tr;

public class ConfirmBox extends PopupPanel {

	/**
	 * One of topLeft, topRight, rightTop, rightBottom, bottomLeft, bottomRight, leftTop or
	 * leftBottom; initBox turns any other value into leftTop.
	 */
	private String corner = "topLeft";

	private int leftOffset = 0;
	private int topOffset = 0;

	private final String preStyleName = "tips_";
	private final Table table = new Table();

	private FlowPanel body = new FlowPanel();
	private Widget offsetWidget;

	private int margin = 2;
	private int lengthBettwenArrowAndEdge = 13;
	private int bodyWidth = 292;
	private int arrowHeight = 6;

	private int iconWidth = 15;
	private int iconHeight = 16;
	private int iconHalfWidth = 8;
	private int iconHalfHeight = iconHeight / 2;

	/**
	 * Rendered height of the popup, measured in setOffsetWidget; 0 until the first measurement.
	 */
	private int tipsHeight = 0;

	public ConfirmBox() {
		this("topLeft", new FlowPanel(), null);
	}

	public ConfirmBox(FlowPanel body, Widget offsetWidget) {
		this("topLeft", body, offsetWidget);
	}

	public ConfirmBox(String corner, FlowPanel body, Widget offsetWidget) {
		// auto-hide when clicking outside the popup
		super(true);
		// corner and body are set first because initBox reads both; the anchor is applied last
		// because measuring needs the built table.
		this.corner = corner;
		this.body = body;
		initBox();
		setOffsetWidget(offsetWidget);
	}

	private void initBox() {
		table.setStyleName("tips");
		table.setCellPadding(0);
		table.setCellSpacing(0);

		setWidget(table);

		Anchor close = new Anchor("X");
		close.setStyleName("pop-close");
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hide();
			}
		});

		// topLeft and topRight put the arrow in a row above the body; the later branches put it
		// right of, below, or left of the body.
		if (corner.equals("topLeft") || corner.equals("topRight")) {
			Tr tr = table.insertRow();
			Td leftArrow = tr.insertCell();
			leftArrow.setStyleName(preStyleName + corner);

			leftArrow.add("&nbsp;");

			tr = table.insertRow();
			Td td = tr.insertCell();
			td.add(close);
			td.add(body);
			td.setStyleName(preStyleName + "bottomBg");
		} else if (corner.equals("rightTop") || corner.equals("rightBottom")) {
			Tr tr = table.insertRow();
			Td td = tr.insertCell();
			td.add(close);
			td.add(body);
			td.setStyleName(preStyleName + "leftBg");

			Td rightArrow = tr.insertCell();
			rightArrow.add("&nbsp;");
			rightArrow.setStyleName(preStyleName + corner);
		} else if (corner.equals("bottomLeft") || corner.equals("bottomRight")) {
			Tr tr1 = table.insertRow();
			Td td = tr1.insertCell();
			td.add(close);
			td.add(body);
			td.setStyleName(preStyleName + "topBg");

			Tr tr2 = table.insertRow();
			Td bottomArrow = tr2.insertCell();
			bottomArrow.add("&nbsp;");
			bottomArrow.setStyleName(preStyleName + corner);
		} else {
			// unknown corners fall back to leftTop
			if (!corner.equals("leftTop") && !corner.equals("leftBottom")) {
				// Rewriting the field sends setOffsetWidget to its final branch, matching this
				// left-arrow layout.
				corner = "leftTop";
			}
			Tr tr = table.insertRow();
			Td leftArrow = tr.insertCell();
			leftArrow.setStyleName(preStyleName + corner);

			leftArrow.add("&nbsp;");

			Td td = tr.insertCell();
			td.add(close);
			td.add(body);
			td.setStyleName(preStyleName + "rightBg");
		}
	}

	private void setOffsetWidget(Widget widget) {
		this.offsetWidget = widget;

		if (null == widget) {
			// PopupPanel.center also shows the popup, so a box built without an anchor appears at
			// once in the middle of the window.
			super.center();
			return;
		}

		// The corners with the arrow at the bottom place the box by its height, which it has only
		// while attached: unless showing, it is shown unseen to be measured (PopupPanel.setVisible
		// sets visibility).
		boolean showing = isShowing();
		if (!showing) {
			setVisible(false);
			show();
		}
		tipsHeight = getOffsetHeight();
		if (!showing) {
			hide();
			// Visibility is restored so a later show is seen; with an anchor the box is only
			// positioned here, and the caller must show it.
			setVisible(true);
		}

		int left = widget.getAbsoluteLeft();
		int top = widget.getAbsoluteTop();

		if (corner.equals("topLeft")) {
			// Example for an anchor at (100, 200) with zero offsets: left = 100 + 8 - 13 = 95 and
			// top = 200 + 16 + 2 = 218.
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge + leftOffset;
			top = top + iconHeight + margin + topOffset;
		} else if (corner.equals("topRight")) {
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth + leftOffset;
			top = top + iconHeight + margin + topOffset;
		} else if (corner.equals("rightTop")) {
			// Example: an anchor at left 400 gives 400 - (2 + 292 + 6) = 100, so 292 of body plus
			// 6 of arrow end 2px before the anchor.
			left = left - (margin + bodyWidth + arrowHeight) + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		} else if (corner.equals("rightBottom")) {
			left = left - (margin + bodyWidth + arrowHeight) + leftOffset;
			// The box is lifted by its own height: height 80 at top 200 gives 200 + 13 + 8 - 80 =
			// 141.
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight + topOffset;
		} else if (corner.equals("bottomLeft")) {
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge + leftOffset;
			// The box's bottom edge sits 2px above the anchor.
			top = top - (margin + tipsHeight) + topOffset;
		} else if (corner.equals("bottomRight")) {
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth + leftOffset;
			top = top - (margin + tipsHeight) + topOffset;
		} else if (corner.equals("leftBottom")) {
			left = left + iconWidth + margin + leftOffset;
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight + topOffset;
		} else {
			left = left + iconWidth + margin + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		}

		setPopupPosition(left, top);
	}

	public void setCorner(String corner) {
		this.corner = corner;
		// The table is rebuilt because the arrow cell's place depends on the corner, and the
		// anchor is re-applied because bottom-anchored corners need the new height.
		table.clear();
		initBox();
		if (offsetWidget != null) {
			setOffsetWidget(offsetWidget);
		}
	}

	public void setPositionOffset(int leftOffset, int topOffset) {
		// Offsets are used only inside setOffsetWidget, so they move a box only when it has an
		// anchor widget.
		this.leftOffset = leftOffset;
		this.topOffset = topOffset;
		if (offsetWidget != null) {
			setOffsetWidget(offsetWidget);
		}
	}

	public void setBody(FlowPanel body) {
		// The new body goes into a freshly built table, and the position is recomputed since its
		// height may differ.
		this.body = body;
		table.clear();
		initBox();
		if (offsetWidget != null) {
			setOffsetWidget(offsetWidget);
		}
	}

	public FlowPanel getBody() {
		return body;
	}
}
