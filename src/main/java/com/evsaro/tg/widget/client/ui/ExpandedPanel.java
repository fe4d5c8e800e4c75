/*
 * Builds a collapsible section. A header row holds a toggle area, a title area and a
 * hidden-by-default tips area, and a body holds bodyContainer, where the content goes. The toggle
 * area holds two icon panels, only one visible at a time. Clicking the down triangle hides
 * bodyContainer and shows the right triangle, and clicking the right triangle reverses this.
 * Content arrives through add, which also records the widget for iteration, or through setBody,
 * which does not. Callers style the content area through the body style methods, which all act on
 * bodyContainer.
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
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.client.ui.WidgetCollection;
import com.evsaro.tg.widget.client.ui.tips.Tips;

import java.util.Iterator;

public class ExpandedPanel extends Composite implements HasWidgets {

	/**
	 * This tracks only the widgets passed to add, and iterator walks it. Widgets placed with
	 * setBody or addHeader are not in it.
	 */
	private WidgetCollection children = new WidgetCollection(this);
	private final FlowPanel container;
	private final FlowPanel header;
	private final FlowPanel expandedContainer;
	private final FlowPanel headerContainer;
	/**
	 * This stays hidden until setTipsVisible(true), even after a tips id is set.
	 */
	private final WrappedEventPanel tipsContainer;
	private final FlowPanel body;
	private final FlowPanel bodyContainer;
	private final FlowPanel title;

	private final Tips tips = new Tips();

	public ExpandedPanel() {
		super();
		this.container = new FlowPanel();
		// The container becomes the composite's root before the header and body are built into it.
		initWidget(this.container);
		this.header = new FlowPanel();
		this.expandedContainer = new FlowPanel();
		this.headerContainer = new FlowPanel();
		this.tipsContainer = new WrappedEventPanel();
		this.body = new FlowPanel();
		this.bodyContainer = new FlowPanel();
		this.title = new FlowPanel();
		
		this.container.add(header);
		this.container.add(body);
		// Only bodyContainer is hidden when collapsing, so the body element with class
		// cmvp-expand-body stays on the page.
		this.body.add(bodyContainer);

		this.container.setStyleName("cmvp-expand-panel");
		this.header.setStyleName("cmvp-expand-head");
		this.body.setStyleName("cmvp-expand-body");

		this.init();
	}

	private void init() {
		final WrappedEventPanel closeIcon = new WrappedEventPanel();
		final WrappedEventPanel expandedIcon = new WrappedEventPanel();
		// The panel starts expanded: the collapse icon is shown and the expand icon is hidden.
		expandedIcon.setVisible(false);
		expandedContainer.getElement().setAttribute("closed", "0");

		final Span closeImg = new Span();
		closeImg.setHTML("&nbsp;&nbsp;&nbsp;");
		closeIcon.add(closeImg);
		closeIcon.setStyleName("icon-triangle-b");

		final Span expandedImg = new Span();
		expandedImg.setHTML("&nbsp;&nbsp;&nbsp;");
		expandedIcon.add(expandedImg);
		expandedIcon.setStyleName("icon-triangle-r");

		this.expandedContainer.add(closeIcon);
		this.expandedContainer.add(expandedIcon);

		// Collapsing hides the content and swaps which icon is visible. The expand handler further
		// down undoes exactly these three steps.
		closeIcon.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				bodyContainer.setVisible(false);
				closeIcon.setVisible(false);
				expandedIcon.setVisible(true);
			}
		});
		// The hand class is put on the inner span rather than the icon panel, and only while the
		// pointer is over the icon.
		closeIcon.addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				closeImg.addStyleName("hand");
			}
		});
		expandedIcon.addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				expandedImg.addStyleName("hand");
			}
		});
		closeIcon.addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				closeImg.removeStyleName("hand");
			}
		});
		expandedIcon.addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				expandedImg.removeStyleName("hand");
			}
		});
		expandedIcon.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				bodyContainer.setVisible(true);
				closeIcon.setVisible(true);
				expandedIcon.setVisible(false);
			}
		});

		this.expandedContainer.setStyleName("cmvp-left");

		this.headerContainer.setStyleName("cmvp-expand-headercontainer");
		this.headerContainer.add(this.title);

		this.tipsContainer.setStyleName("cmvp-left");
		this.tipsContainer.add(this.tips);
		this.tipsContainer.setVisible(false);
		// The cmvp-clear div is appended last in the header, after the three cmvp-left parts.
		FlowPanel clear = new FlowPanel();
		clear.setStyleName("cmvp-clear");

		this.header.add(this.expandedContainer);
		this.header.add(this.headerContainer);
		this.header.add(this.tipsContainer);
		this.header.add(clear);
	}

	public void setHeader(String header) {
		// Setting inner text replaces the title's DOM content with plain text, so elements placed
		// there by addHeader are removed from the page.
		this.title.getElement().setInnerText(header);
	}

	public void addHeader(Widget w) {
		this.title.add(w);
	}

	public void setTipsVisible(boolean visible) {
		this.tipsContainer.setVisible(visible);
	}

	public void setTipsId(String tipsId) {
		this.tips.setTipsId(tipsId);
	}

	public void setTipsCorner(String corner) {
		this.tips.setCorner(corner);
	}

	public void setBodyStyleName(String style) {
		this.bodyContainer.setStyleName(style);
	}

	public void addBodyStyleName(String style) {
		this.bodyContainer.addStyleName(style);
	}

	public void removeBodyStyleName(String style) {
		this.bodyContainer.removeStyleName(style);
	}

	/**
	 * This appends to the content area rather than replacing it, and the widget is not recorded in
	 * children.
	 */
	public void setBody(Widget w) {
		this.bodyContainer.add(w);
	}

	/**
	 * This returns the title wrapper only. getHeaderWrap returns the whole header row, including
	 * the icons and tips.
	 */
	public Widget getHeader() {
		return this.headerContainer;
	}

	public Widget getHeaderWrap() {
		return this.header;
	}

	public Widget getBody() {
		return this.bodyContainer;
	}

	@Override
	public Widget asWidget() {
		return this;
	}

	protected WidgetCollection getChildren() {
		return this.children;
	}

	/**
	 * The widget is both placed in the visible content area and recorded for iterator.
	 */
	@Override
	public void add(Widget w) {
		this.bodyContainer.add(w);
		this.children.add(w);
	}

	@Override
	public void clear() {

	}

	@Override
	public Iterator<Widget> iterator() {
		return this.getChildren().iterator();
	}

	@Override
	public boolean remove(Widget w) {
		return false;
	}

}
