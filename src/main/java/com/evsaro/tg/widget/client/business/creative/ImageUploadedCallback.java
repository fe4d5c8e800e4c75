/*
 * Receives upload progress from an upload widget: the start, then the raw result string.
 */
package com.evsaro.tg.widget.client.business.creative;

public interface ImageUploadedCallback {

	
	public void onUploadedCallback(String result);
	
	public void onBeginUploadCallback();
	
}
