/*
 * Draws a bar inside a track whose filled width grows with the weighted length of the text typed
 * into one or more registered text boxes. Text from all boxes is concatenated and characters in
 * the ignore list are skipped. ASCII characters count 1 and others 2, and render scales that count
 * against maxLength-minLength+1 steps of the track's width. showProgressBar renders and hooks a
 * key-up listener on each box to render again; it runs whenever the box list changes and on
 * attach. reset zeroes the fill when resetting is enabled.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.util.CharUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 电量显示控件
 *
 */
@SuppressWarnings("static-access")
public class ProgressBar extends Composite implements Reset {

	/**
	 * Both limits are clamped by their setters to at least 1; render divides the track into
	 * maxLength-minLength+1 steps.
	 */
	private int minLength = 1; //显示的最小字符串长度
	private int maxLength = 1; //显示的最大字符串长度
	private int width; //电量的总宽度
	private SimplePanel progressOuterPanel; //外层，电量槽
	private SimplePanel progressInnerPanel; //内层，电量

	/**
	 * Raw comma-separated source of ignoreCharacters; parseIgnoreCharacter turns it into the list
	 * that getByteLength checks for each character.
	 */
	private String ignoreCharacter; //需要忽略的字符，统一转换为logicLength之后，不统计这些字符串
	private final List<Character> ignoreCharacters = new ArrayList<Character>(1);

	/**
	 * When the concatenated text of all boxes equals this exact string, getByteLength counts it as
	 * 0, so the placeholder text leaves the bar empty.
	 */
	public static final String NegativekwDefaultValue = "您最多可输入20个汉字，40个英文字符"; // 默认值
	/**
	 * Text boxes in registration order; their values are concatenated in this order before
	 * counting.
	 */
	private List<TextBoxBase> handlers = new ArrayList<TextBoxBase>();
	/**
	 * Key-up registrations from the last showProgressBar call, kept so the next call can remove
	 * them before adding new ones.
	 */
	private final List<HandlerRegistration> keyUpRegistrations = new ArrayList<HandlerRegistration>();

	public ProgressBar() {
		InitialProgressBar();
	}
	public int getMinLength() {
		return minLength;
	}
	public void setMinLength(int minLength) {
		// Zero or negative values become 1.
		this.minLength = minLength<=0 ? 1 : minLength;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength<=0 ? 1 : maxLength;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 设置TextBoxBase控件
	 *
	 * @param handler
	 */
	public void setHandler(TextBoxBase handler) {
		// Replaces any previously registered boxes; their old key-up listeners are removed inside
		// showProgressBar.
		this.handlers.clear();
		this.handlers.add(handler);
		showProgressBar();
	}

	/**
	 * 增加TextBoxBase控件
	 * 计算长度时，按照handler添加的顺序累加
	 * @param handler
	 */
	public void addHandler(TextBoxBase handler) {
		// Appends without a duplicate check, so adding the same box twice counts its text twice.
		this.handlers.add(handler);
		showProgressBar();
	}

	public void setIgnoreCharacter(String ignoreCharacter) {
		this.ignoreCharacter = ignoreCharacter;
		parseIgnoreCharacter();
	}

	public String getIgnoreCharacter() {
		return ignoreCharacter;
	}

	/**
	 * 初始电量控件，包括布局、设置、状态
	 */
	private void InitialProgressBar() {

		progressOuterPanel = new SimplePanel();
		progressOuterPanel.setStyleName("progress_bg");

		progressInnerPanel = new SimplePanel();
		progressInnerPanel.setStyleName("progress");

		progressOuterPanel.add(progressInnerPanel);

		// The outer panel is the root element, so its offset width is the track width that render
		// scales against.
		initWidget(progressOuterPanel);
	}

	/**
	 * 显示电量控件
	 */
	private void showProgressBar() {

		// Renders once, then listens for key-up on each box registered so far. The listeners of
		// the previous call are removed first, so each box has one.
		render();

		for (HandlerRegistration registration : keyUpRegistrations) {
			registration.removeHandler();
		}
		keyUpRegistrations.clear();
	    for (final TextBoxBase handler : handlers) {

	      keyUpRegistrations.add(handler.addKeyUpHandler(new KeyUpHandler() {

	        public void onKeyUp(KeyUpEvent event) {
	          ProgressBar.this.render();
	        }
	      }));
	    }
	}

	/***
	 * 渲染电量影像
	 */
	public void render() {

		// With min 1 and max 40 this gives 40 steps; the fallback to 1 avoids division by zero if
		// max is below min.
		int step = maxLength-minLength+1 <= 0 ? 1 : maxLength-minLength+1; //段数
		int boderWidth = 2; //电量条边框宽度之和
		// Multiplying before dividing keeps integer precision: offset width 202, border 2, count
		// 10 and 40 steps give 200*10/40 = 50px. The offset width is 0 while the widget is
		// detached, which yields 0px.
		int progressInnerLenth = (progressOuterPanel.getOffsetWidth() - boderWidth)
				* getByteLength() / step; //渲染长度

		progressInnerPanel.setWidth("" + progressInnerLenth + "px");
	}

	/***
	 * 得到输入框的当前字符串长度
	 * @return int
	 */
	private int getByteLength() {

		StringBuffer sb = new StringBuffer();

		for (TextBoxBase handler : handlers) {
			sb.append(handler.getValue());
		}

		String value = sb.toString();

		int length = 0;

		// Blank or whitespace-only text counts as 0.
		if (null == value || value.trim().isEmpty()) {
			return length;
		}

		if (value.equals(NegativekwDefaultValue)) { //判断当前输入框是否为默认值
			return length;
		}

		// Counting runs on the value returned by CharUtils.formatSingleLineStatement, not on the
		// raw text.
		value = CharUtils.formatSingleLineStatement(value);

		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);

			if (null != ignoreCharacters && ignoreCharacters.contains(c)) { //忽略字符列表校验
				continue;
			}

			// Characters below 0x80 (ASCII) count 1 and all others 2, so "ab中" counts 1+1+2 = 4.
			if (c < 0x0080) {
				length += 1;
			} else {
				length += 2;
			}
		}

		return length;
	}

	/**
	 * 分析并转换，需要忽略的输入字符
	 * 1）字符以逗号分割；
	 *
	 * 1个字节对应于1个英文字符；
	 * 2个字节对应于1个汉字；
	 *
	 * 特别字符，需要转换之后校验
	 * <; >; &; '; ";
	 *
	 */
	private void parseIgnoreCharacter() {

		// Only a null or blank source clears the list; any other source appends its tokens to what
		// is already there.
		if (null == ignoreCharacter || ignoreCharacter.trim().isEmpty()) {
			this.ignoreCharacters.clear();
			return;
		}

		String[] params = ignoreCharacter.split(",");

		if (null == params || params.length <= 0) {
			this.ignoreCharacters.clear();
			return;
		}

		// Each token is trimmed and matched case-insensitively against five entity names, each
		// mapped to its character; any other one-character token is taken literally, and longer
		// tokens are dropped. Example: "&LT;, x ,ab" adds '<' and 'x'. A comma cannot be listed
		// because it is the separator.
		for (String param : params) {
			if (null == param || param.trim().isEmpty()) {
				continue;
			}

			if (param.trim().equalsIgnoreCase("&lt;")) {
				this.ignoreCharacters.add('<');
				continue;
			}
			if (param.trim().equalsIgnoreCase("&gt;")) {
				this.ignoreCharacters.add('>');
				continue;
			}
			if (param.trim().equalsIgnoreCase("&amp;")) {
				this.ignoreCharacters.add('&');
				continue;
			}
			if (param.trim().equalsIgnoreCase("&apos;")) {
				this.ignoreCharacters.add((char)0x27);
				continue;
			}
			if (param.trim().equalsIgnoreCase("&quot;")) {
				this.ignoreCharacters.add((char)0x22);
				continue;
			}
			if (param.trim().length() == 1) {
				this.ignoreCharacters.add(param.trim().charAt(0));
				continue;
			}
		}
	}

	@Override
	protected void onLoad() {
		// Runs again on attach, when the track has a real offset width, and rebuilds the key-up
		// listeners.
		showProgressBar();
	}

	/**
	 * Defaults to true, so reset() clears the bar unless it is turned off.
	 */
	private boolean isReset = true;

	@Override
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}

	@Override
	public void reset() {
		if(isReset){
			// Only the displayed width is zeroed; the boxes keep their text, and the next key-up
			// renders from it again.
			progressInnerPanel.setWidth("0px");
		}
	}

}
