/*
 * Popup that shows one or more media items stacked in a vertical container, with a close button
 * that hides it. setMedia or setMedias fills the container and records the width and height that
 * center uses to place the popup. Call one of them before center, or the popup is placed with the
 * previous dimensions.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.ui.FLVPlayer;
import com.evsaro.tg.widget.client.ui.FlashView;
import com.evsaro.tg.widget.client.ui.PopupLayer;

import java.util.List;

public class MediaPreviewPopup extends PopupLayer {

	@UiTemplate("ui/MediaPreviewPopup.ui.xml")
	interface Binder extends UiBinder<Widget, MediaPreviewPopup> {
	}

	private static Binder binder = GWT.create(Binder.class);

	public MediaPreviewPopup() {
		super(true);
		add(binder.createAndBindUi(this));
		close.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				MediaPreviewPopup.this.hide();
			}
		});
	}

	@UiField
	VerticalPanel mediaContainer;

	@UiField
	Button close;

	/**
	 * Last computed content size, read by center. It is kept unchanged when setMedia gets null or
	 * setMedias gets an empty list.
	 */
	private int width;
	private int height;

	/**
	 * Null only empties the container, so width and height keep their earlier values.
	 */
	public void setMedia(CreativeMediaEntity media) {
		mediaContainer.clear();
		if(media==null){
			return;
		}
		width = media.getWidth();
		height = media.getHeight();
		addMedia(media);
	}

	/**
	 * Only a relative FLV URL is prefixed with the host page base URL. Media that is not image,
	 * Flash or FLV adds nothing.
	 */
	private void addMedia(CreativeMediaEntity media){
		if (media.isImage()) {
			Image image = new Image(CreativeImageUtil.getCreativeImageUrl(
					media.getPath(), media.getFilename()));
			image.setWidth(String.valueOf(media.getWidth()));
			image.setHeight(String.valueOf(media.getHeight()));
			mediaContainer.add(image);
		} else if (media.isFlash()) {
			FlashView flash = new FlashView(CreativeImageUtil
					.getCreativeImageUrl(media.getPath(), media.getFilename()));
			flash.setWidth(String.valueOf(media.getWidth()));
			flash.setHeight(String.valueOf(media.getHeight()));
			mediaContainer.add(flash);
		} else if (media.isFLV()) {
			FLVPlayer flv = new FLVPlayer(false, false, (CreativeImageUtil
					.isHttpOrHttpsUrl(media.getPath()) ? "" : GWT.getHostPageBaseURL())
					+ CreativeImageUtil.getCreativeImageUrl(media.getPath(),
							media.getFilename()));
			flv.setWidth(String.valueOf(media.getWidth()));
			flv.setHeight(String.valueOf(media.getHeight()));
			mediaContainer.add(flv);
		}
	}
	
	public void setMedias(List<CreativeMediaEntity> medias) {
		mediaContainer.clear();
		// A null or empty list leaves the container empty without touching width or height.
		if (medias == null || medias.size() <= 0) {
			return;
		}
		// Items stack vertically, so the widest item sets the width and the heights add up.
		// Starting from zero, 300x250 plus 125x125 gives 300 by 375.
		width = 0;
		height = 0;
		for(CreativeMediaEntity media:medias){
			addMedia(media);
			width=width>media.getWidth()?width:media.getWidth();
			height+=media.getHeight();
		}
	}

	/**
	 * Centers using the recorded size rather than the rendered size. For a client width of 1000
	 * and width 300, left is 350 plus the horizontal scroll. The top is lifted 20 pixels above
	 * true center, and show runs only after the position is set.
	 */
	@Override
	public void center() {
		int left = (Window.getClientWidth() - width) / 2
				+ Window.getScrollLeft();
		int top = (Window.getClientHeight() - height) / 2
				+ Window.getScrollTop() - 20;
		setPopupPosition(left, top);
		show();
	}
}
