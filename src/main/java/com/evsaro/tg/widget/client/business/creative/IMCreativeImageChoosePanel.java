/*
 * Lets a user upload one image and one Flash file through two upload widgets and preview each
 * upload in its own panel. Both widgets post to the same servlet, told apart by the flash query
 * flag, and both report back to this panel's onUploadedCallback. That callback reads the first
 * JSON result and stores the entity in media1 when the returned path is not .swf, or in media2
 * when it is. It then calls viewImage to swap the matching preview's placeholder. resetDisplay
 * returns the widgets, previews and media fields to their starting state.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.ui.FlashView;

public class IMCreativeImageChoosePanel extends Composite implements
		ImageUploadedCallback {
	
	@UiTemplate("ui/MultiCreativeImageChoosePanel.ui.xml")
	interface Binder extends
			UiBinder<Widget, IMCreativeImageChoosePanel> {
	}
	
	private static Binder binder = GWT.create(Binder.class);
	
	/**
	 * Field initializers run before this body, so the preview panels and placeholders already
	 * exist here even though they are declared below.
	 */
	public IMCreativeImageChoosePanel() {
		super();
		// createAndBindUi fills the @UiField widgets, so it must run before uploadPanel1,
		// uploadPanel2 or wordsPanel are touched.
		initWidget(binder.createAndBindUi(this));
		uploadPanel1.setAction(GWT.getHostPageBaseURL()+"servlet/IMCreativeImageUpload?flash=false");
		uploadPanel2.setAction(GWT.getHostPageBaseURL()+"servlet/IMCreativeImageUpload?flash=true");
		
		uploadPanel1.supportUploadMultipleFile(false);
		uploadPanel2.supportUploadMultipleFile(false);
		
		// The callback is not told which widget uploaded, so onUploadedCallback sorts results by
		// the returned path's suffix instead.
		uploadPanel1.setCallback(this);
		uploadPanel2.setCallback(this);
		
		previewPanel1EmptyContent.setStyleName("pic-img");
		previewPanel2EmptyContent.setStyleName("pic-img");
		
		previewPanel1.setStyleName("pic-top");
		previewPanel2.setStyleName("pic-bot");
		
		// Each placeholder stays until viewImage clears its panel, and resetDisplay puts it back.
		previewPanel1.add(previewPanel1EmptyContent);
		previewPanel2.add(previewPanel2EmptyContent);
	}
	
	@UiField
	HTMLPanel wordsPanel;
	@UiField
	CreativeImageUploadPanel uploadPanel1;
	@UiField
	CreativeImageUploadPanel uploadPanel2;

	protected FlowPanel previewPanel1 = new FlowPanel();
	protected FlowPanel previewPanel2 = new FlowPanel();
	
	protected HTMLPanel previewPanel1EmptyContent = new HTMLPanel("140X40");
	protected HTMLPanel previewPanel2EmptyContent = new HTMLPanel("140X240");
	
	/**
	 * media1 holds the last non-.swf upload and media2 the last .swf upload; both are null before
	 * any upload and after resetDisplay.
	 */
	protected CreativeMediaEntity media1;
	protected CreativeMediaEntity media2;
	
	/**
	 * Flash replaces previewPanel2's content and image replaces previewPanel1's. Any other media
	 * type leaves both previews unchanged.
	 */
	public void viewImage(CreativeMediaEntity media) {
		if (media.isFlash()) {
			FlashView flashView = new FlashView();
			flashView.setUrl(CreativeImageUtil.getImageViewUrl(media.getPath()));
			flashView.setWidth(String.valueOf(media.getWidth()));
			flashView.setHeight(String.valueOf(media.getHeight()));
			previewPanel2.clear();
			previewPanel2.add(flashView);
		} else if (media.isImage()) {
			Image imageView = new Image();
			imageView.setUrl(CreativeImageUtil.getImageViewUrl(media.getPath()));
			previewPanel1.clear();
			previewPanel1.add(imageView);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.evsaro.tg.widget.client.business.creative.ImageUploadedCallback#onUploadedCallback(java.lang.String)
	 */
	@Override
	public void onUploadedCallback(String result) {
		
		StringBuffer buffer = new StringBuffer();
		
		try {
			// A result of exactly "###" splits into an empty array and skips to the generic alert,
			// because split drops trailing empty strings.
			String[] results = result.split("###");
			// only the first upload result is handled
			if (results.length > 0) {
				// A missing key, non-string value or unparsable number throws here or below, and
				// the catch turns it into the generic alert.
				JSONObject obj = JSONParser.parse(results[0]).isObject();
				String status = obj.get("status").isString().stringValue();
				String filename = obj.get("filename").isString().stringValue();
				String data = obj.get("data").isString().stringValue();
				if (status.equals(CreativeImageUtil.ImageUploadResult.SUCCESS)) {
					int width = Integer.parseInt(obj.get("width").isString()
							.stringValue());
					int height = Integer.parseInt(obj.get("height").isString()
							.stringValue());
					int size=Integer.parseInt(obj.get("size").isString().stringValue());
					String md5sum=obj.get("md5").isString().stringValue();
					// The returned stored path decides the slot: "x.swf" goes to media2, and
					// anything else, such as "x.gif", goes to media1.
					if (!data.trim().endsWith(".swf")) {

						this.media1 = new CreativeMediaEntity(getFilename(filename), data,
								width, height);
						this.media1.setMd5sum(md5sum);
						this.media1.setSize(size);
						viewImage(media1);
					} else {
						this.media2 = new CreativeMediaEntity(getFilename(filename), data,
								width, height);
						this.media2.setMd5sum(md5sum);
						this.media2.setSize(size);
						viewImage(media2);
					}
					// Returning here skips the alert, which is only for failures.
					return;
				} else {
					// On failure data carries an error code. An unrecognized code appends nothing,
					// so the check below supplies the generic message.
					if(data.equals(CreativeImageUtil.ImageUploadResult.TYPE_ERROR)){
						buffer.append(filename).append("不符合多媒体文件类型").append("\n");
					}else if(data.equals(CreativeImageUtil.ImageUploadResult.FILE_ERROR)){
						buffer.append(filename).append("不在可展示多媒体尺寸范围内").append("\n");
					}else if(data.equals(CreativeImageUtil.ImageUploadResult.SIZE_ERROR)){
						buffer.append("图片文件不能大于8K，Flash文件不能大于20K").append("\n");
					} else if(data.equals(CreativeImageUtil.ImageUploadResult.OTHER_ERROR)) {
						buffer.append(filename).append("上传发生错误").append("\n");
					} 
				}
			}
			if(buffer.length()==0){
				buffer.append("上传发生错误");
			}
			Window.alert(buffer.toString());
		} catch (Exception e) {
			Window.alert("上传发生错误");
		}
	}
	
	/**
	 * An empty name becomes a single space. Otherwise only the last extension is cut, so "a.b.gif"
	 * gives "a.b" and ".gif" gives "", before truncation to the maximum filename length.
	 */
	protected static String getFilename(String name) {
		if (name.isEmpty()) {
			return " ";
		}
		int index = name.lastIndexOf(".");
		if (index >= 0) {
			name = name.substring(0, index);
		}
		return CreativeImageUtil.truncateStringSingle(name, CreativeImageUtil.CreativeImageMaxFilenameLength);
	}

	/* (non-Javadoc)
	 * @see com.evsaro.tg.widget.client.business.creative.ImageUploadedCallback#onBeginUploadCallback()
	 */
	@Override
	public void onBeginUploadCallback() {
		
	}

	/**
	 * @return the previewPanel1
	 */
	public FlowPanel getPreviewPanel1() {
		return previewPanel1;
	}

	/**
	 * @return the previewPanel2
	 */
	public FlowPanel getPreviewPanel2() {
		return previewPanel2;
	}
	
	
	public CreativeMediaEntity getMedia1() {
		return media1;
	}

	public CreativeMediaEntity getMedia2() {
		return media2;
	}
	
	public void setMedia1(CreativeMediaEntity media1) {
		this.media1 = media1;
	}

	public void setMedia2(CreativeMediaEntity media2) {
		this.media2 = media2;
	}

	/**
	 * Reloading both upload widgets, restoring both placeholders and nulling both media leaves the
	 * panel as the constructor built it.
	 */
	public void resetDisplay(){
		this.uploadPanel1.reload();
		this.uploadPanel2.reload();
		previewPanel1.clear();
		previewPanel1.add(previewPanel1EmptyContent);
		previewPanel2.clear();
		previewPanel2.add(previewPanel2EmptyContent);
		media1=null;
		media2=null;
	}
	
	public void setWordsPanelVisible(boolean visible){
		wordsPanel.setVisible(visible);
	}

}
