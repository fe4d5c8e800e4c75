/*
 * Wraps a file input and an upload button in a multipart POST form sent to
 * servlet/CreativeImageUpload under the host page base URL. The button disables itself and
 * submits. The submit handler cancels and re-enables it when no file is chosen or no callback is
 * set. The complete handler re-enables it and hands the server response, stripped of HTML tags, to
 * the callback, so setCallback must come before any upload.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormPanel;
import com.evsaro.tg.widget.client.ui.popup.MessagePopup;

public class CreativeImageUploadPanel extends FormPanel {
	private FlowPanel container = new FlowPanel();
	private FileUpload upload = new FileUpload();
	private ImageUploadedCallback callback;
	
	/**
	 * @param isMultipleFile
	 *            是否支持多文件选择
	 */
	public void supportUploadMultipleFile(boolean isMultipleFile) {
		// The multiple attribute lets the browser select several files in the one input.
		if (isMultipleFile) {
			DOM.setElementAttribute(upload.getElement(), "multiple", "true");
		} else {
			DOM.removeElementAttribute(upload.getElement(), "multiple");
		}
	}

	
	/**
	 * Disabled from click until the submit is cancelled, fails or completes, so repeat clicks
	 * cannot start a second upload.
	 */
	private Button button = new Button("上传");

	public CreativeImageUploadPanel() {
		setAction(GWT.getHostPageBaseURL() + "servlet/CreativeImageUpload");
		setEncoding(FormPanel.ENCODING_MULTIPART);
		setMethod(FormPanel.METHOD_POST);

		// Field name under which the server receives the file.
		upload.setName("userfile");

		button.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {
					button.setEnabled(false);
					submit();
				} catch (Exception e) {
					MessagePopup.showError("文件不存在");
					button.setEnabled(true);
				}
			}
		});

		button.setStyleName("btn21-blue");

		// Add an event handler to the form.
		addSubmitHandler(new FormPanel.SubmitHandler() {
			public void onSubmit(SubmitEvent event) {
				// This event is fired just before the form is submitted. We can
				// take this opportunity to perform validation.
				if (upload.getFilename().length() == 0) {
					MessagePopup.showError("请选择图片后再上传");
					button.setEnabled(true);
					event.cancel();
					return;
				}
				if (CreativeImageUploadPanel.this.getCallback() == null) {
					MessagePopup.showError("初始错误，未指定回调处理接口");
					button.setEnabled(true);
					event.cancel();
					return;
				}
			}
		});

		addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(SubmitCompleteEvent event) {
				button.setEnabled(true);
				// The response arrives as HTML, so tags are removed: "<pre>SUCC</pre>" becomes
				// "SUCC".
				CreativeImageUploadPanel.this.getCallback().onUploadedCallback(
						event.getResults().replaceAll("<[^>]+>", ""));
			}
		});
		
		container.add(upload);
		container.add(button);
		setWidget(container);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * Clears the selection by swapping in a new, empty input at position 0 under the same field
	 * name; nothing happens when no file was chosen.
	 */
	public void reload() {
		if (upload.getFilename().length() == 0)
			return;
		
		container.remove(upload);
		upload = new FileUpload();
		upload.setName("userfile");
		container.insert(upload, 0);
	}

	public FlowPanel getContainer() {
		return container;
	}

	public void setContainer(FlowPanel container) {
        this.container =container;
    }


	public void setCallback(ImageUploadedCallback callback) {
        this.callback = callback;
    }

    public ImageUploadedCallback getCallback() {
        return callback;
    }

}
