/*
 * Wraps a Flash object element that plays a video through a fixed SWF path. Settings are sent as a
 * flashvars query string. The string is written only by setUrl, which reads the autoplay, loop,
 * logo and click-url fields at that moment. Because of this, setAutoPlay, setLoopPlay, setShowLogo
 * and setClickUrl must be called before setUrl to have any effect. The constructors follow that
 * order, setting the flags first and then the URL. Width and height are written straight onto the
 * object element as attributes.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.dom.client.Element;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;

/**
 * FLV视频播放器，参数通过flashvars传入：
 * flv：视频地址；autoplay：是否自动播放（0否，1是）；loop：是否反复播放（0否，1是）；
 * s_play、s_mute、s_logo：播放按钮、静音按钮、Logo是否显示（0否，1是）；
 * logourl：logo地址；clickurl：点击地址。
 * **/

public class FLVPlayer extends Widget {

	/** flashvars param tag object **/
	private Element flashVarsParam = createParamElement("flashvars", "");

	/** quality param tag object **/
	private Element qualityParam = createParamElement("quality", "high");

	/**
	 * This changes only when setUrl receives a non-blank value.
	 */
	private String url = "";
	private boolean autoPlay = false;
	private boolean loopPlay = false;
	private boolean showLogo = false;
	private String clickUrl = "";
	private static final String LOGO_URL = "logo.example";

	public FLVPlayer() {
		super();
		// The element is replaced with an object element before any param child is appended to it.
		super.setElement(DOM.createElement("object"));

		flashVarsParam.setAttribute("name", "flashvars");

		// AllowScriptAccess param
		this.getElement().appendChild(
				createParamElement("AllowScriptAccess", "always"));


		this.getElement().appendChild(
				createParamElement("wmode", "transparent"));

		// default
		this.getElement().appendChild(this.qualityParam);
		// The flashvars param is kept in a field so setFlashVars can update its value in place
		// after it is attached.
		this.getElement().appendChild(this.flashVarsParam);

		// default
		this.setAttribute("type", "application/x-shockwave-flash");
		// The SWF path is relative, so it resolves against the page's base URL.
		this.setAttribute("data", "resource/flash/FLVPlayer.swf");
		this.setWidth("300");
		this.setHeight("250");
	}

	public FLVPlayer(boolean autoPlay, boolean loopPlay) {
		this();
		this.setAutoPlay(autoPlay);
		this.setLoopPlay(loopPlay);
	}

	public FLVPlayer(boolean autoPlay, boolean loopPlay, String url) {
		this(autoPlay, loopPlay);
		this.setUrl(url);
	}

	private static Element createParamElement(String name, String value) {
		Element element = DOM.createElement("param");
		element.setAttribute("name", name);
		element.setAttribute("value", value);

		return element;
	}

	public void setAttribute(String name, String value) {
		DOM.setElementAttribute(this.getElement(), name, value);
	}

	/** must int or %number **/
	public void setWidth(String width) {
		this.setAttribute("width", width);
	}

	public void setHeight(String height) {
		this.setAttribute("height", height);
	}

	public void setQuality(String quality) {
		this.qualityParam.setAttribute("value", quality);
	}

	private void setFlashVars(String flashVars) {
		this.flashVarsParam.setAttribute("value", flashVars);
	}

	/**
	 * A null or blank URL is ignored and the previous flashvars stay. For example, with autoplay
	 * on, loop off, logo off and an empty click URL, the result is flv=<encoded
	 * url>&autoplay=1&loop=0&s_play=1&s_mute=1&s_logo=0&clickurl=.
	 */
	public void setUrl(String url) {
		if (url == null || url.trim().isEmpty()) {
			return;
		}

		this.url = url;
		StringBuffer sb = new StringBuffer();
		// Encoding the component keeps & and = inside the video URL from splitting the flashvars
		// pairs.
		sb.append("flv=").append(URL.encodeComponent(url));
		sb.append("&autoplay=").append(this.autoPlay ? 1 : 0);
		sb.append("&loop=").append(this.loopPlay ? 1 : 0);
		// 固定值
		sb.append("&s_play=").append(1);
		sb.append("&s_mute=").append(1);
		sb.append("&s_logo=").append(this.showLogo ? 1 : 0);
		sb.append("&clickurl=").append(URL.encodeComponent(this.clickUrl));
		if (this.showLogo) {
			sb.append("&logourl=").append(LOGO_URL);
		}

		this.setFlashVars(sb.toString());
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setLoopPlay(boolean loopPlay) {
		this.loopPlay = loopPlay;
	}

	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
	}

	/**
	 * A new click URL reaches the player only on the next setUrl call.
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getUrl() {
		return this.url;
	}

}
