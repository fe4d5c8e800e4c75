/*
 * Serializable numeric-input settings carried by ValidationPopupVo, which
 * SingleValueChangePopup.setValidationPopupVo copies onto a ValidationNumberBox. Defaults are
 * scale 2, no bounds, negatives off and decimal point allowed.
 */
package com.evsaro.tg.widget.client.ui.popup.vo;

import java.io.Serializable;

public class ValidationNumberVo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 小数的位数
	 */
	private Integer scale = 2;
	
	/**
	 * Null means unset, and setValidationPopupVo skips a null bound or scale.
	 */
	private Double maxValue;
	private Double minValue;
	
	private boolean allowNegative;
	
	private boolean allowPoint = true;

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	public boolean isAllowNegative() {
		return allowNegative;
	}

	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	public boolean isAllowPoint() {
		return allowPoint;
	}

	public void setAllowPoint(boolean allowPoint) {
		this.allowPoint = allowPoint;
	}
}
