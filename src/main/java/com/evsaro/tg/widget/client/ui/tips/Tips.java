/*
 * Shows a clickable icon that opens a popup with a title and HTML content for the current tipsId,
 * fetched over RPC and cached per ID. A click with a non-blank ID calls showTips, which rebuilds
 * the table skeleton so the arrow cell sits on the side named by corner. A cached entry goes
 * straight to setTipsInfo. Otherwise setLoading shows a loading panel, positions it, and schedules
 * getTipsThenShow, whose RPC callback ends in setTipsInfo. setTipsInfo fills the body, measures
 * the popup and repositions it. The methods share corner, which resetTipsSkeleton may normalize,
 * and the recorded heights used for the bottom-anchored corners.
 */
package com.evsaro.tg.widget.client.ui.tips;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Tr;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.ui.tips.rpc.TipsRPC;
import com.evsaro.tg.widget.client.ui.tips.rpc.TipsRPCAsync;

import java.util.HashMap;
import java.util.Map;

public class Tips extends Span {
	/**
	 * 消息提示服务
	 */
	private static TipsRPCAsync tipsRPC = null;

	/**
	 * Creates the RPC proxy lazily on first use; the field is static, so every Tips instance
	 * shares one proxy.
	 */
	public final static TipsRPCAsync getTipsRPC() {
		if (tipsRPC == null)
			tipsRPC = GWT.create(TipsRPC.class);
		return tipsRPC;
	}

	// 配置数据
	/**
	 * 轮廓标签的消息提示应显示的位置参数<br />
	 * "topLeft"<br />
	 * "topRight"<br />
	 * "rightTop"<br />
	 * "rightBottom"<br />
	 * "bottomLeft"<br />
	 * "bottomRight"<br />
	 * "leftTop"<br />
	 * "leftBottom"<br />
	 * 其他取值按"leftTop"处理<br />
	 */
	private String corner = "leftTop";
	/**
	 * 消息提示配置信息ID<br />
	 */
	private String tipsId = "";
	/**
	 * 左右位置偏移值<br />
	 */
	private int leftOffset = 0;
	/**
	 * 上下位置偏移值<br />
	 */
	private int topOffset = 0;

	// 结构组成
	/**
	 * 消息提示弹出面板
	 */
	private final PopupPanel popupPanel = new PopupPanel(true);

	/**
	 * Joined with corner to name the arrow cell style, e.g. "tips_leftTop"; the icon itself gets
	 * "tips_img".
	 */
	private final String preStyleName = "tips_";
	/**
	 * 消息提示弹出面板容器
	 */
	private final Table tipsContainer = new Table();
	/**
	 * Built once in the constructor; resetTipsSkeleton moves this same body into a fresh table
	 * cell on each showTips.
	 */
	private final FlowPanel tipsBody = new FlowPanel();
	private final FlowPanel tipsTitle = new FlowPanel();
	private final FlowPanel tipsContent = new FlowPanel();

	/**
	 * 正在加载时显示
	 */
	private final Span loadingImg = new Span();
	/**
	 * Placed inside tipsContent while a request is pending; setTipsInfo clears it out again.
	 */
	private final FlowPanel loadingPanel = new FlowPanel();

	// 简单定制
	/**
	 * 缓存已加载的数据
	 */
	protected Map<String, TipsInfo> tipsMap = new HashMap<String, TipsInfo>();
	/**
	 * 当提示信息无法取得时的替代数据
	 */
	private TipsInfo emptyTips = new TipsInfo("", "", "信息获取失败");

	/**
	 * Milliseconds between showing the loading panel and issuing the RPC request.
	 */
	private int delayMillis = 300;

	// 以下定制应与对应样式保持一致

	/**
	 * 图标边距
	 */
	private int margin = 2;
	/**
	 * 边箭头至边缘长度
	 */
	private int lengthBettwenArrowAndEdge = 13;
	/**
	 * 消息提示体宽度
	 */
	private int bodyWidth = 292;
	/**
	 * 箭头高度
	 */
	private int arrowHeight = 6;
	/**
	 * 图标宽度
	 */
	private int iconWidth = 15;
	/**
	 * 图标高度
	 */
	private int iconHeight = 16;
	/**
	 * 图标半宽
	 */
	private int iconHalfWidth = 8;
	/**
	 * 图标半高
	 */
	private int iconHalfHeight = 8;
	/**
	 * 消息提示体高度<br />
	 * 展现后记录，用于计算显示位置<br />
	 */
	private int tipsHeight = 0;
	/**
	 * 加载中显示高度
	 */
	private int loadingPanelHeight = 36;

	// 初始化

	/**
	 * 构造函数：设置显示图片，初始化弹出面板结构与加载中面板，并注册事件处理。
	 */
	public Tips() {
		// 初始化显示结构
		this.setStyleName(preStyleName + "img");
		// Gives the span one character of content, so the icon element is not empty.
		this.setHTML("&nbsp;");

		popupPanel.add(tipsContainer);
		// Stacks the popup above page content with a lower z-index.
		popupPanel.getElement().getStyle().setZIndex(100);
		// 默认样式
		tipsContainer.setStyleName("tips");
		// Zero padding and spacing leave the arrow cell and the body cell edge to edge, as the
		// fixed offsets below expect.
		tipsContainer.setCellPadding(0);
		tipsContainer.setCellSpacing(0);

		// 弹出消息提示面板
		tipsTitle.setStyleName("tips_title");
		tipsContent.setStyleName("tips_content-main");
		tipsBody.add(tipsTitle);
		tipsBody.add(tipsContent);

		// 加载中
		loadingImg.setHTML("&nbsp;");
		loadingPanel.add(loadingImg);
		Span loadingTitle = new Span("正在载入");
		loadingTitle.setStyleName("loadingTitle");
		loadingPanel.add(loadingTitle);
		loadingImg.setStyleName("loadingImg");

		// Handlers are registered once per instance, so each icon has exactly one click handler.
		initHandler();
	}

	/**
	 * 构造函数
	 * 
	 * @param tipsId
	 *            消息ID
	 */
	public Tips(String tipsId) {
		// A null corner leaves the default "leftTop" in place.
		this(tipsId, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param tipsId
	 *            消息ID
	 * @param corner
	 *            消息位置，取值范围为类属性corner注释值
	 */
	public Tips(String tipsId, String corner) {
		this();
		this.setTipsId(tipsId);
		if (corner != null)
			this.setCorner(corner);
	}

	private void initHandler() {
		// Stops the click from reaching enclosing widgets. Only an ID that is non-blank after
		// trimming opens the popup, so clicks on an icon without an ID do nothing.
		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				event.stopPropagation();
				if (tipsId != null && !tipsId.trim().isEmpty()) {
					showTips();
				}
			}
		});

		// Mouse over and out only stop propagation; they neither show nor hide the popup.
		addMouseOverHandler(new MouseOverHandler() {

			public void onMouseOver(MouseOverEvent event) {
				event.stopPropagation();
			}
		});

		addMouseOutHandler(new MouseOutHandler() {

			public void onMouseOut(MouseOutEvent event) {
				event.stopPropagation();
			}
		});
	}

	/**
	 * 展现消息提示：已缓存时直接显示，否则显示加载中并延时向服务器请求，无ID时显示替代数据。<br />
	 */
	public void showTips() {
		// Rebuilt on every call, so a corner changed since the last call takes effect here. It
		// also turns an unknown corner into "leftTop" before the position code reads it.
		resetTipsSkeleton();
		// A cached entry shows at once. Otherwise a null or empty ID falls through to the fallback
		// text, which is never cached.
		if (tipsMap.containsKey(tipsId))
			setTipsInfo(tipsMap.get(tipsId));
		else if (tipsId != null && !tipsId.isEmpty()) {// getTipsThenShow
			// Position comes first with the loading height; the real content and height arrive
			// later through the timer and RPC.
			setLoading();
		} else {
			setTipsInfo(null);
		}
	}

	/**
	 * 设置加载中信息
	 */
	private void setLoading() {
		// The popup must be attached and visible before getOffsetHeight returns a non-zero height.
		if (!popupPanel.isShowing())
			popupPanel.show();
		tipsTitle.clear();
		tipsContent.clear();
		tipsContent.add(loadingPanel);
		// Records the container height with only the loading panel inside. The bottom-anchored
		// corners subtract it here, as setTipsInfo does with tipsHeight.
		loadingPanelHeight = tipsContainer.getOffsetHeight();

		// 计算显示位置
		int left = this.getAbsoluteLeft();
		int top = this.getAbsoluteTop();

		// 根据掉用者的设置计算消息的显示位置
		// topLeft
		if (corner.equals("topLeft")) {
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge
					+ leftOffset;
			top = top + iconHeight + margin + topOffset;
			// topRight
		} else if (corner.equals("topRight")) {
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth
					+ leftOffset;
			top = top + iconHeight + margin + topOffset;
			// rightTop
		} else if (corner.equals("rightTop")) {
			left = left - margin - bodyWidth - arrowHeight + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
			// rightBottom
		} else if (corner.equals("rightBottom")) {
			left = left - margin - bodyWidth - arrowHeight + leftOffset;
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight
					- loadingPanelHeight + topOffset;
			// bottomLeft
		} else if (corner.equals("bottomLeft")) {
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge
					+ leftOffset;
			top = top - margin - loadingPanelHeight + topOffset;
			// bottomRight
		} else if (corner.equals("bottomRight")) {
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth
					+ leftOffset;
			top = top - margin - loadingPanelHeight + topOffset;
			// leftBottom
		} else if (corner.equals("leftBottom")) {
			left = left + iconWidth + margin + leftOffset;
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight
					- loadingPanelHeight + topOffset;
			// leftTop 及其他
		} else {
			left = left + iconWidth + margin + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		}
		popupPanel.setPopupPosition(left, top);

		// Each call schedules its own timer. The request therefore goes out delayMillis after the
		// loading panel appears.
		Timer t = new Timer() {

			public void run() {
				getTipsThenShow();
			}
		};
		t.schedule(delayMillis);
	}

	private void resetTipsSkeleton() {
		// Clearing removes the old rows; tipsBody is re-added into whichever cell the chosen
		// layout needs.
		tipsContainer.clear();
		// For the top corners, the arrow row comes first and the body row below it. The right
		// corners put the body on the left and the arrow on the right of one row. The bottom
		// corners stack the body above the arrow. The left corners put the arrow before the body.
		if (corner.equals("topLeft") || corner.equals("topRight")) {
			// 箭在上边
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
			tr = tipsContainer.insertRow();
			td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName("tips_bottomBg");
		} else if (corner.equals("rightTop") || corner.equals("rightBottom")) {
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName("tips_leftBg");
			td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
		} else if (corner.equals("bottomLeft") || corner.equals("bottomRight")) {
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName("tips_topBg");
			tr = tipsContainer.insertRow();
			td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
		} else {
			// 默认
			if (!corner.equals("leftTop") && !corner.equals("leftBottom")) {
				// Writes the fallback back into the field, so style names and later position
				// checks all use "leftTop".
				corner = "leftTop";
			}
			// 箭在左边
			Tr tr = tipsContainer.insertRow();
			Td td = tr.insertCell();
			td.add("&nbsp;");
			td.setStyleName(preStyleName + corner);
			td = tr.insertCell();
			td.add(tipsBody);
			td.setStyleName("tips_rightBg");
		}
	}

	/**
	 * A failure and a null result both end in the fallback text. A successful result is cached
	 * under whatever tipsId holds when the response arrives.
	 */
	public void getTipsThenShow() {
		AsyncCallback<TipsInfo> asyncCallback = new AsyncCallback<TipsInfo>() {
			public void onFailure(Throwable caught) {
				setTipsInfo(null);
			}

			public void onSuccess(TipsInfo result) {
				setTipsInfo(result);
			}
		};
		getTipsRPC().getTips(tipsId, asyncCallback);
	}

	/**
	 * A null result becomes emptyTips and is not stored, so the next showTips for that ID asks the
	 * server again.
	 */
	public void setTipsInfo(TipsInfo tipsInfo) {
		if (tipsInfo == null)
			tipsInfo = emptyTips;
		else
			tipsMap.put(tipsId, tipsInfo);
		tipsTitle.clear();
		tipsContent.clear();
		// Title and content are set as inner HTML, so markup in them is rendered.
		tipsTitle.getElement().setInnerHTML(tipsInfo.getTitle());
		tipsContent.getElement().setInnerHTML(tipsInfo.getContent());

		// 计算显示位置
		int left = this.getAbsoluteLeft();
		int top = this.getAbsoluteTop();

		// A hidden popup measures 0 high, so it is shown before measuring.
		if (!popupPanel.isShowing())
			popupPanel.show();
		// Height is read after the new content is in place, so tall content moves the
		// bottom-anchored corners further up.
		int tipsBodyHeight = tipsContainer.getOffsetHeight();
		// A zero reading keeps the last recorded height.
		if (tipsBodyHeight > 0)
			tipsHeight = tipsBodyHeight;

		// 根据掉用者的设置计算消息的显示位置
		// topLeft
		if (corner.equals("topLeft")) {
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge
					+ leftOffset;
			top = top + iconHeight + margin + topOffset;
			// topRight
		} else if (corner.equals("topRight")) {
			// Example, topRight with the icon left at 400: left = 400 + 13 + 8 - 292 = 129, so the
			// body's right part lines up over the icon.
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth
					+ leftOffset;
			top = top + iconHeight + margin + topOffset;
			// rightTop
		} else if (corner.equals("rightTop")) {
			left = left - margin - bodyWidth - arrowHeight + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
			// rightBottom
		} else if (corner.equals("rightBottom")) {
			left = left - margin - bodyWidth - arrowHeight + leftOffset;
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight
					+ topOffset;
			// bottomLeft
		} else if (corner.equals("bottomLeft")) {
			left = left + iconHalfWidth - lengthBettwenArrowAndEdge
					+ leftOffset;
			// Example, bottomLeft with the icon top at 200 and a measured height of 80: top = 200
			// - 2 - 80 = 118, so the popup ends just above the icon.
			top = top - margin - tipsHeight + topOffset;
			// bottomRight
		} else if (corner.equals("bottomRight")) {
			left = left + lengthBettwenArrowAndEdge + iconHalfWidth - bodyWidth
					+ leftOffset;
			top = top - margin - tipsHeight + topOffset;
			// leftBottom
		} else if (corner.equals("leftBottom")) {
			left = left + iconWidth + margin + leftOffset;
			top = top + lengthBettwenArrowAndEdge + iconHalfHeight - tipsHeight
					+ topOffset;
			// leftTop 及其他
		} else {
			left = left + iconWidth + margin + leftOffset;
			top = top + iconHalfHeight - lengthBettwenArrowAndEdge + topOffset;
		}
		popupPanel.setPopupPosition(left, top);
	}

	/**
	 * 设置信息ID
	 * 
	 * @param tipsId
	 *            信息ID
	 */
	public void setTipsId(String tipsId) {
		// The cache is not cleared here; entries stay keyed by ID, so switching back to an earlier
		// ID reuses its data.
		this.tipsId = tipsId;
	}

	/**
	 * 获取信息ID
	 * 
	 * @return 信息ID
	 */
	public String getTipsId() {
		return tipsId;
	}

	/**
	 * 设置提示信息相对图片的相对位置的四角值（取值范围见类corner属性注释）
	 * 
	 * @param corner
	 *            信息相对图片的相对位置的四角值
	 */
	public void setCorner(String corner) {
		// Applied at the next showTips, when the skeleton is rebuilt and an unknown value becomes
		// "leftTop".
		this.corner = corner;
	}

	/**
	 * 设置位置偏移的偏移量
	 * 
	 * @param leftOffset
	 *            左右偏移量
	 * @param topOffset
	 *            上下偏移量
	 */
	public void setPositionOffset(int leftOffset, int topOffset) {
		// Offsets are added to every corner's computed position, in both the loading and the final
		// placement.
		this.leftOffset = leftOffset;
		this.topOffset = topOffset;
	}
	
	/**
	 * 自动隐藏Tips面板
	 * @param autoHide
	 */
	public void setAutoHide(boolean autoHide){
		// With auto-hide on, the popup closes on a click outside it; the constructor turns it on
		// through PopupPanel(true).
		this.popupPanel.setAutoHideEnabled(autoHide);
	}

	/**
	 * 隐藏消息展示面板
	 */
	public void hide() {
		popupPanel.hide();
	}

	/**
	 * 获取消息展示面板，用于第三方操作或定制
	 * 
	 * @return 消息展示面板
	 */
	public Widget getPopupPanel() {
		// Returns the popup typed as a plain Widget.
		return this.popupPanel;
	}

}
