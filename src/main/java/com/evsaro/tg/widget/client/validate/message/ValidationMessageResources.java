/*
 * Declares a GWT client bundle whose generated instance exposes the bundled
 * ValidationMessages.json file as text.
 */
package com.evsaro.tg.widget.client.validate.message;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;

/**
 * 错误消息解析资源文件
 */
public interface ValidationMessageResources extends ClientBundle {
	
	public static final ValidationMessageResources INSTANCE =  GWT.create(ValidationMessageResources.class);
	
	/**
	 * Resolved relative to this interface's package.
	 */
	@Source("ValidationMessages.json")
	TextResource json(); 
	
}
