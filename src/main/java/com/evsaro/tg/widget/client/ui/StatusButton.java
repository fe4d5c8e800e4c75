/*
 * Holds STATUS, which pairs a display text with a CSS style name.
 */
package com.evsaro.tg.widget.client.ui;

/**
 * 状态：文字与对应的样式名
 */
public class StatusButton {

	public interface STATUS {
		String getText();

		String getStyle();
	}
}
