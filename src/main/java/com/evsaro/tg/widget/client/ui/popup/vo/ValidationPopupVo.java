/*
 * Serializable description of one popup input: what to show (id, title, starting value), how to
 * check it (type and validator), which message keys to use, and, for numeric input, the limits
 * held in a ValidationNumberVo.
 */
package com.evsaro.tg.widget.client.ui.popup.vo;

import java.io.Serializable;

/**
 * 弹出框中一个输入项：id、标题、初始值、校验器配置、提示与错误信息的 key，数字框的限制
 */
public class ValidationPopupVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ValidationType {
		Number, Text
	}

	private String id;
	private String title;
	private String value;
	private ValidationType type;
	/**
	 * Validator configuration kept as a string; nothing in this class parses it.
	 */
	private String validator;
	/**
	 * tipsKey and errorKey hold message keys, not the message text itself.
	 */
	private String tipsKey;
	private String errorKey;
	private ValidationNumberVo numberVo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ValidationType getType() {
		return type;
	}

	public void setType(ValidationType type) {
		this.type = type;
	}

	public String getValidator() {
		return validator;
	}

	public void setValidator(String validator) {
		this.validator = validator;
	}

	public String getTipsKey() {
		return tipsKey;
	}

	public void setTipsKey(String tipsKey) {
		this.tipsKey = tipsKey;
	}

	public String getErrorKey() {
		return errorKey;
	}

	public void setErrorKey(String errorKey) {
		this.errorKey = errorKey;
	}

	public ValidationNumberVo getNumberVo() {
		return numberVo;
	}

	public void setNumberVo(ValidationNumberVo numberVo) {
		this.numberVo = numberVo;
	}
}
