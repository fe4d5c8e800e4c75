/*
 * Shows a short-lived styled message or error banner by adding a new panel to the root panel and
 * removing it again after a timer. Each static show call builds its own panel, so several messages
 * can be on screen at once and each disappears on its own schedule. The default lifetime is 4000
 * ms; the four-argument forms can raise the z-index and set their own lifetime.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.evsaro.tg.widget.client.ui.Span;

public class MessagePopup extends FlowPanel {
	private static final String POPUP_STYLE = "tips-msg-blk";
	private static final String MESSAGE_STYLE = "tips-msg-success";
	private static final String ERROR_STYLE = "tips-msg-error";

	private enum MessageType {MESSAGE, ERROR}
	/**
	 * Lifetime in milliseconds, read only when show() schedules the timer; changing it after
	 * show() does not affect that showing.
	 */
	private int showTime = 4000;

	public void setShowTime(int ms){
		showTime = ms;
	}

	private MessagePopup(String message, MessageType type) {
		setStyleName(POPUP_STYLE);
		Span span =new Span(message);
		// MESSAGE gets the success style; every other type gets the error style.
		span.setStyleName(type == MessageType.MESSAGE ? MESSAGE_STYLE : ERROR_STYLE);
		add(span);
	}

	private MessagePopup(String message, MessageType type , boolean showTop , int showTime ) {
		this(message, type);
		if(showTop)
			getElement().getStyle().setZIndex(300);
		setShowTime(showTime);
	}

	/**
	 * The panel is attached first and the timer then detaches it after showTime ms, for example 4
	 * seconds at the default; no reference is kept, so it cannot be closed early.
	 */
	public void show() {
		RootPanel.get().add(MessagePopup.this);
		Timer timer = new Timer() {
			public void run() {
				removeFromParent();
			}
		};
		timer.schedule(showTime);
	}

	public static void showMessage(String message) {
		MessagePopup popup = new MessagePopup(message, MessageType.MESSAGE);
		popup.show();
	}

	public static void showError(String error) {
		MessagePopup popup = new MessagePopup(error, MessageType.ERROR);
		popup.show();
	}

	public static void showError(String error , boolean showTop , int time) {
		MessagePopup popup = new MessagePopup(error, MessageType.ERROR , showTop , time);
		popup.show();
	}

	public static void showMessage(String message , boolean showTop , int time) {
		MessagePopup popup = new MessagePopup(message, MessageType.MESSAGE , showTop , time);
		popup.show();
	}

}
