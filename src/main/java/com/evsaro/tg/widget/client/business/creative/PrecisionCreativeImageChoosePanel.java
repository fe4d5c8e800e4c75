/*
 * Reuses the parent's two upload widgets and previews for a large and a small creative, posting
 * both to another servlet with first=true or first=false. A returned "first" flag and the path
 * suffix route each result into media1 or media2. An .flv goes to media1, an .swf is routed by the
 * flag, and anything else is stored as an image in media2. previewPanel2 keeps videoPicPanel at
 * index 0, so the small preview always occupies index 1, and both viewImage and resetDisplay
 * depend on that layout.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.ui.FLVPlayer;
import com.evsaro.tg.widget.client.ui.FlashView;

public class PrecisionCreativeImageChoosePanel extends
		IMCreativeImageChoosePanel {

	/**
	 * Stays at index 0 of previewPanel2. It is re-inserted after each reset.
	 */
	private FlowPanel videoPicPanel = new FlowPanel();

	@Override
	public void viewImage(CreativeMediaEntity media) {
		// FLV always goes to previewPanel1 and is loaded through the creative URL, with the base
		// prefix when that URL is relative. Flash is split by isFirstFile.
		if (media.isFLV()) {
			FLVPlayer flvPlayer = new FLVPlayer(false, false, (CreativeImageUtil
					.isHttpOrHttpsUrl(media.getPath()) ? "" : GWT.getHostPageBaseURL())
					+ CreativeImageUtil.getCreativeImageUrl(media.getPath(),
							media.getFilename()));
			flvPlayer.setWidth(String.valueOf(media.getWidth()));
			flvPlayer.setHeight(String.valueOf(media.getHeight()));
			previewPanel1.clear();
			previewPanel1.add(flvPlayer);
		} else if (media.isFlash()) {
			FlashView flashView = new FlashView();
			flashView
					.setUrl(CreativeImageUtil.getImageViewUrl(media.getPath()));
			flashView.setWidth(String.valueOf(media.getWidth()));
			flashView.setHeight(String.valueOf(media.getHeight()));
			if (media.isFirstFile()) {
				previewPanel1.clear();
				previewPanel1.add(flashView);
			} else {
				// Index 1 holds the placeholder or the previous preview, so removing it keeps
				// videoPicPanel at index 0.
				previewPanel2.remove(1);
				previewPanel2.add(flashView);
			}
		} else if (media.isImage()) {
			Image imageView = new Image();
			imageView
					.setUrl(CreativeImageUtil.getImageViewUrl(media.getPath()));
			// Images share the small slot with non-first Flash, each replacing whatever sits at
			// index 1.
			previewPanel2.remove(1);
			previewPanel2.add(imageView);
		}
	}

	public PrecisionCreativeImageChoosePanel() {
		super();
		uploadPanel1.setButtonText("上传大素材");
		uploadPanel1
				.setAction(GWT.getHostPageBaseURL()
						+ "servlet/PrecisionCreativeImageUploadServlet?first=true");
		uploadPanel2.setButtonText("上传小素材");
		uploadPanel2
				.setAction(GWT.getHostPageBaseURL()
						+ "servlet/PrecisionCreativeImageUploadServlet?first=false");
		previewPanel1.setStyleName("video-pic-top");
		previewPanel2.setStyleName("video-pic-bot");

		// Replaces the dimension labels set by the parent with the same preview text in both
		// placeholders.
		previewPanel1EmptyContent.getElement().setInnerHTML("创意预览区");
		previewPanel2EmptyContent.getElement().setInnerHTML("创意预览区");

		videoPicPanel.setStyleName("video-view");
		// The parent constructor already added the placeholder at index 0, so this insert shifts
		// it to index 1.
		previewPanel2.insert(videoPicPanel, 0);
	}

	@Override
	public void onUploadedCallback(String result) {
		StringBuffer buffer = new StringBuffer();
		try {
			String[] results = result.split("###");
			// only the first upload result is handled
			if (results.length > 0) {
				JSONObject obj = JSONParser.parse(results[0]).isObject();
				String status = obj.get("status").isString().stringValue();
				String filename = obj.get("filename").isString().stringValue();
				String data = obj.get("data").isString().stringValue();
				// "first" is read before the status check because the failure messages below also
				// depend on it, so the server must send it on failures too.
				boolean isFirst = obj.get("first").isString().stringValue()
						.equals("true");
				if (status.equals(CreativeImageUtil.ImageUploadResult.SUCCESS)) {
					int width = Integer.parseInt(obj.get("width").isString()
							.stringValue());
					int height = Integer.parseInt(obj.get("height").isString()
							.stringValue());
					int size = Integer.parseInt(obj.get("size").isString()
							.stringValue());
					String md5sum = obj.get("md5").isString().stringValue();
					// The .flv test comes before .swf, and any other suffix falls to the image
					// branch. For example, "a.gif" becomes media2 with the Image type given
					// explicitly.
					if (data.trim().endsWith(".flv")) {
						media1 = new CreativeMediaEntity(getFilename(filename),
								data, width, height);
						this.media1.setMd5sum(md5sum);
						this.media1.setSize(size);
						viewImage(media1);
					} else if (data.trim().endsWith(".swf")) {
						if (isFirst) {
							this.media1 = new CreativeMediaEntity(
									getFilename(filename), data, width, height);
							media1.setMd5sum(md5sum);
							media1.setSize(size);
							// The flag is stored on the entity because viewImage reads isFirstFile
							// to choose previewPanel1 or the index-1 slot.
							media1.setFirstFile(isFirst);
							viewImage(media1);
						} else {
							this.media2 = new CreativeMediaEntity(
									getFilename(filename), data, width, height);
							media2.setMd5sum(md5sum);
							media2.setSize(size);
							media2.setFirstFile(isFirst);
							viewImage(media2);
						}
					} else {
						this.media2 = new CreativeMediaEntity(
								getFilename(filename), data, width, height,
								CreativeMediaEntity.CreativeMediaType.Image);
						media2.setMd5sum(md5sum);
						media2.setSize(size);
						viewImage(media2);
					}
					return;
				} else {
					// Type, dimension and size errors give a fixed message for the large or small
					// slot, without the filename. Only OTHER_ERROR includes the filename.
					if (data.equals(CreativeImageUtil.ImageUploadResult.TYPE_ERROR)) {
						buffer.append(
								isFirst ? "大素材类型必须为FLV/SWF"
										: "小素材类型必须为GIF/JPG/SWF").append(
								"\n");
					} else if (data.equals(CreativeImageUtil.ImageUploadResult.FILE_ERROR)) {
						buffer.append(
								isFirst ? "大素材尺寸必须为300x250"
										: "小素材尺寸必须为125x125").append("\n");
					} else if (data.equals(CreativeImageUtil.ImageUploadResult.SIZE_ERROR)) {
						buffer.append(isFirst ? "大素材不能超过1M" : "小素材不能超过50K")
								.append("\n");
					} else if (data.equals(CreativeImageUtil.ImageUploadResult.OTHER_ERROR)) {
						buffer.append(filename).append("上传发生错误").append("\n");
					}
				}
			}
			// Reached only on failure or an empty split, since success returns earlier.
			if (buffer.length() == 0) {
				buffer.append("上传发生错误");
			}
			Window.alert(buffer.toString());
		} catch (Exception e) {
			Window.alert("上传发生错误");
		}
	}

	@Override
	public void resetDisplay() {
		// The parent's reset clears previewPanel2, which also drops videoPicPanel.
		super.resetDisplay();
		// Re-inserting at index 0 restores the layout that the remove(1) calls in viewImage rely
		// on.
		previewPanel2.insert(videoPicPanel, 0);
	}
}
