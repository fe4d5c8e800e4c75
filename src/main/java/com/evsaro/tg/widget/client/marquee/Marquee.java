/*
 * Scrolls a stack of widgets upward inside a UL, one slot of delta pixels at a time, pausing
 * between slots. Every widget goes into a single inner LI. A repeating GWT Timer lifts that LI's
 * top style one pixel per tick and switches its own period between intervalSpeed and stopMillis to
 * alternate moving and pausing. start must be called after the widgets are added, because it reads
 * the widget count and needs at least two. Hovering, detaching and clear stop the timer; moving
 * the mouse out and reattaching resume it.
 */
package com.evsaro.tg.widget.client.marquee;

import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.HasMouseOverHandlers;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

public class Marquee extends ComplexPanel implements HasMouseOutHandlers,
		HasMouseOverHandlers {

	/**
	 * Holds every scrolled widget in one LI element, so changing that element's top moves them all
	 * together.
	 */
	private class Li extends ComplexPanel {
		public Li() {
			setElement(DOM.createElement("LI"));
		}

		@Override
		public void add(Widget widget) {
			if (widget != null) {
				widget.removeFromParent();
				add(widget, getElement());
			}
		}
	}

	/** 展现动画 */
	private Li li = new Li();

	/** 间隔停顿时间(毫秒), 默认2秒 */
	private int stopMillis = 2000;

	/** 间隔动画速度(毫秒), 默认80毫秒 */
	private int intervalSpeed = 80;

	/** 垂直位移像素, 默认17像素 */
	private int delta = 17;

	/** Timer定时器 */
	private Timer intervalTimer;

	/** 当前上移距离(像素) */
	private int currentTop;

	/** 待播子Widget数量 */
	private int widgetCount = 0;

	/** 循环向上序列游标 */
	private int intervalCount = 0;

	/** 是否重新播放 */
	private boolean reScroll = true;

	public Marquee() {
		setElement(DOM.createElement("UL"));

		// The LI is added once here and never removed; clear only empties it.
		add(li, getElement());

		addMouseOverHandler(new MouseOverHandler() {
			@Override
			public void onMouseOver(MouseOverEvent event) {
				mouseOver();
			}
		});
		addMouseOutHandler(new MouseOutHandler() {
			@Override
			public void onMouseOut(MouseOutEvent event) {
				mouseOut();
			}
		});
	}

	public Marquee(int delta) {
		this();
		this.delta = delta;
	}

	public Marquee(int stopMillis, int intervalSpeed, int delta) {
		this();
		this.stopMillis = stopMillis;
		this.intervalSpeed = intervalSpeed;
		this.delta = delta;
	}

	public void add(Widget widget) {
		this.add(widget, false);
	}

	/**
	 * With ignoreCount true the widget is shown but not counted, so it adds no pause to the cycle
	 * and does not count toward the two widgets that start requires.
	 */
	public void add(Widget widget, boolean ignoreCount) {
		if (widget != null) {
			widget.removeFromParent();
			li.add(widget);
			if (!ignoreCount) {
				widgetCount++;
			}
		}
	}

	/**
	 * 鼠标移入
	 */
	private void mouseOver() {
		if (intervalTimer != null) {
			intervalTimer.cancel();
		}
	}

	/**
	 * 鼠标移出
	 */
	private void mouseOut() {
		if (intervalTimer != null) {
			// Resumes at the moving rate even if the hover began during a pause, so the rest of
			// that pause is skipped.
			intervalTimer.scheduleRepeating(intervalSpeed);
		}
	}

	/**
	 * 向上循环滚动开始
	 */
	public void start() {
		// reset cancels and drops any earlier timer, so calling start again replaces the old timer
		// instead of adding a second one.
		reset();
		// With fewer than two counted widgets nothing scrolls, and the timer stays null, so the
		// mouse and load handlers do nothing.
		if (widgetCount < 2) {
			return;
		}
		intervalTimer = new Timer() {
			public void run() {
				scroll();
			}
		};
		intervalTimer.scheduleRepeating(intervalSpeed);
	}

	/**
	 * 滚动版块
	 */
	private void scroll() {
		currentTop--;
		DOM.setStyleAttribute(li.getElement(), "top", currentTop + "px");
		// Reaching a multiple of delta means the next widget is fully in view, so the timer
		// switches to the pause period. With delta 17 and three counted widgets, pauses come at
		// -17, -34 and -51 px. At -51 the counters return to 0, so the next tick draws the LI at
		// -1 px and the cycle starts over.
		if (currentTop % delta == 0) {
			intervalCount++;
			reScroll = false;
			intervalTimer.scheduleRepeating(stopMillis);
			if (intervalCount >= widgetCount) {
				intervalCount = 0;
				currentTop = 0;
			}
		} else {
			// The first tick after a pause switches the timer back to the moving period; reScroll
			// keeps this from rescheduling on every tick.
			if (!reScroll) {
				intervalTimer.scheduleRepeating(intervalSpeed);
				reScroll = true;
			}
		}
	}

	@Override
	protected void onLoad() {
		// Resumes a scroll that onUnload stopped when the marquee left the page.
		if (intervalTimer != null) {
			intervalTimer.scheduleRepeating(intervalSpeed);
		}
	}

	@Override
	protected void onUnload() {
		if (intervalTimer != null) {
			intervalTimer.cancel();
		}
	}

	@Override
	public void clear() {
		reset();
		widgetCount = 0;
		// Empties the inner LI only; the LI itself stays to hold widgets added later.
		li.clear();
	}

	/**
	 * 初始化参数值
	 */
	private void reset() {
		// Only clears the counters and drops the timer; the LI's top style is not written here and
		// changes on the next scroll tick.
		currentTop = 0;
		intervalCount = 0;
		reScroll = true;
		if (intervalTimer != null) {
			intervalTimer.cancel();
		}
		intervalTimer = null;
	}

	@Override
	public HandlerRegistration addMouseOverHandler(MouseOverHandler handler) {
		// Registered as DOM handlers on the UL, so hovering anywhere over the marquee pauses it.
		return addDomHandler(handler, MouseOverEvent.getType());
	}

	@Override
	public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
		return addDomHandler(handler, MouseOutEvent.getType());
	}
}
