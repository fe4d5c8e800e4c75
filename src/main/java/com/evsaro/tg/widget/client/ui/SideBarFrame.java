/*
 * Builds a three-cell layout: a sidebar on the left, a narrow strip in the middle and main content
 * on the right. Only one of the sidebar and the strip is visible at a time. A title's expand icon
 * hides the sidebar and shows the strip, and clicking the strip brings the sidebar back. Sidebar
 * widgets arrive through add, each in its own wrapper tracked in children, and setTitle inserts a
 * heading into the wrapper at a given add position. setContent appends main content.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.client.ui.WidgetCollection;

import java.util.Iterator;

/**
 * 左右竖状风格切换的控件
 *
 */
public class SideBarFrame extends Composite implements HasWidgets {

	/**
	 * Holds the outer wrapper of each sidebar widget, in add order; setTitle and iterator use
	 * these wrappers rather than the widgets passed in.
	 */
	private WidgetCollection children = new WidgetCollection(this);

	/**
	 * Column 0 is the sidebar, column 1 the collapsed strip and column 2 the main content.
	 */
	private final Grid sideBarFrame = new Grid(1, 3);
	private final FlowPanel left = new FlowPanel();
	private final WrappedEventPanel center = new WrappedEventPanel();
	private final FlowPanel right = new FlowPanel();

	/**
	 * 控件构造器
	 */
	public SideBarFrame() {

		initWidget(sideBarFrame);

		sideBarFrame.setWidget(0, 0, left);
		sideBarFrame.setWidget(0, 1, center);
		sideBarFrame.setWidget(0, 2, right);

		sideBarFrame.setStyleName("cmvp-sidebarframe");
		// No border or spacing and full width, set directly as table attributes.
		sideBarFrame.getElement().setAttribute("border", "0");
		sideBarFrame.getElement().setAttribute("cellspacing", "0");
		sideBarFrame.getElement().setAttribute("cellpadding", "0");
		sideBarFrame.getElement().setAttribute("width", "100%");

		init();
	}

	/**
	 * 控件初始化
	 */
	private void init() {

		initLeft();
		initCenter();
		initRight();

		// Starts with the sidebar shown and the strip hidden.
		toRight();
	}

	/**
	 * 初始侧边控件
	 */
	private void initLeft() {

		sideBarFrame.getCellFormatter().getElement(0, 0).setClassName("cmvp-sidebarframe-left");
	}

	/**
	 * 初始中间控件
	 */
	private void initCenter() {

		sideBarFrame.getCellFormatter().getElement(0, 1).setClassName("cmvp-sidebarframe-center");

		// Clicking the strip shows the sidebar again.
		center.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				toRight();
			}
		});

		// Hovering swaps the strip's whole class between the bg-hover and bg names.
		center.addMouseOverHandler(new MouseOverHandler() {

			public void onMouseOver(MouseOverEvent event) {
				center.setStyleName("cmvp-sidebarframe-center-bg-hover");
			}
		});

		center.addMouseOutHandler(new MouseOutHandler() {

			public void onMouseOut(MouseOutEvent event) {
				center.setStyleName("cmvp-sidebarframe-center-bg");
			}
		});
	}

	/**
	 * 初始右侧主体控件
	 */
	private void initRight() {

		sideBarFrame.getCellFormatter().getElement(0, 2).setClassName("cmvp-sidebarframe-right");
	}

	/**
	 * 设置左侧元素风格，自定义
	 * 
	 * @param className class name
	 */
	public void setLeftElementStyle(String className) {

		// Null or empty names are ignored; otherwise the cell's whole class is replaced, which
		// drops the default cmvp-sidebarframe-left class.
		if (className == null || "".equals(className)) {
			return;
		}

		sideBarFrame.getCellFormatter().getElement(0, 0).setClassName(className);
	}

	/**
	 * 设置中间元素风格，自定义
	 * 
	 * @param className class name
	 */
	public void setCenterElementStyle(String className) {

		// Same rule as the left cell, for the strip cell.
		if (className == null || "".equals(className)) {
			return;
		}

		sideBarFrame.getCellFormatter().getElement(0, 1).setClassName(className);
	}

	/**
	 * 设置右侧元素风格，自定义
	 * 
	 * @param className class name
	 */
	public void setRightElementStyle(String className) {

		if (className == null || "".equals(className)) {
			return;
		}

		sideBarFrame.getCellFormatter().getElement(0, 2).setClassName(className);
	}

	/**
	 * 向左切换
	 */
	private void toLeft() {

		// Hides the sidebar, shows the strip and resets the strip's hover style.
		center.setStyleName("cmvp-sidebarframe-center-bg");

		sideBarFrame.getCellFormatter().setVisible(0, 0, false);
		sideBarFrame.getCellFormatter().setVisible(0, 1, true);
	}

	/**
	 * 向右切换
	 */
	private void toRight() {

		// Shows the sidebar and hides the strip.
		center.setStyleName("cmvp-sidebarframe-center-bg");

		sideBarFrame.getCellFormatter().setVisible(0, 0, true);
		sideBarFrame.getCellFormatter().setVisible(0, 1, false);
	}

	/**
	 * 侧边增加内容
	 * 
	 * @param w Widget
	 */
	public void add(Widget w) {

		// Wraps the widget twice; only the outer panel is registered in children, so its position
		// there is the index that setTitle expects.
		FlowPanel outContainer = new FlowPanel();
		FlowPanel widgetContainer = new FlowPanel();

		outContainer.setStyleName("cmvp-sidebarframe-left-widget");
		widgetContainer.add(w);
		outContainer.add(widgetContainer);
		left.add(outContainer);

		getChildren().add(outContainer);
	}

	/**
	 * 侧边增加标题
	 * 
	 * @param w Widget
	 * @param index int 增加到第几个位置
	 * @param expanded boolean 是否增加最大化/最小化图标
	 */
	public void setTitle(Widget w, int index, boolean expanded) {

		// Nothing is added when there is neither a title widget nor an expand icon; with w null
		// and expanded true, only the icon is added.
		if (w == null && !expanded) {
			return;
		}

		// index is a position in add order, and WidgetCollection.get throws
		// IndexOutOfBoundsException for an index not yet added. The title block is inserted at
		// position 0 of that wrapper, above the widget.
		final FlowPanel outContainer = new FlowPanel();
		final FlowPanel titleContainer = new FlowPanel();
		final WrappedEventPanel expandedContainer = new WrappedEventPanel();
		final FlowPanel clear = new FlowPanel();

		if (w != null) {
			outContainer.add(titleContainer);
			titleContainer.add(w);
		}

		if (expanded) {

			// The icon collapses the sidebar through toLeft.
			expandedContainer.addClickHandler(new ClickHandler() {

				public void onClick(ClickEvent event) {
					toLeft();
				}
			});

			expandedContainer.addMouseOverHandler(new MouseOverHandler() {

				public void onMouseOver(MouseOverEvent event) {
					expandedContainer.setStyleName("cmvp-sidebarframe-left-widget-expanded-hover");
				}
			});

			expandedContainer.addMouseOutHandler(new MouseOutHandler() {

				public void onMouseOut(MouseOutEvent event) {
					expandedContainer.setStyleName("cmvp-sidebarframe-left-widget-expanded");
				}
			});

			// The title and icon classes are set only in this branch; the clearfloat panel ends
			// the row of floated title and icon.
			titleContainer.setStyleName("cmvp-sidebarframe-left-widget-title");
			expandedContainer.setStyleName("cmvp-sidebarframe-left-widget-expanded");
			clear.setStyleName("clearfloat");

			outContainer.add(expandedContainer);
			outContainer.add(clear);
		}

		((FlowPanel) getChildren().get(index)).insert(outContainer, 0);
	}

	/**
	 * 设置主内容
	 * 
	 * @param w Widget
	 */
	public void setContent(Widget w) {
		// Appends, so repeated calls stack content rather than replace it.
		right.add(w);
	}

	/**
	 * 获得左侧(切换资料)容器
	 * 
	 * @return HasWidgets
	 */
	public HasWidgets getSidebarLeft() {
		// Returns the raw sidebar panel; widgets added through it bypass children, so setTitle
		// cannot reach them by index.
		return left;
	}

	/**
	 * 获得右侧(主内容)容器
	 * 
	 * @return HasWidgets
	 */
	public HasWidgets getSidebarRight() {
		return right;
	}

	public Widget asWidget() {
		return this;
	}

	protected WidgetCollection getChildren() {
		return children;
	}

	public void clear() {
		
	}

	public Iterator<Widget> iterator() {
		// Iterates the wrappers created by add, not the widgets passed in.
		return getChildren().iterator();
	}

	public boolean remove(Widget w) {
		return false;
	}
}
