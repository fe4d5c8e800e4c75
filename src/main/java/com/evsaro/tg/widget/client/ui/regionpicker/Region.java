/*
 * One node of a region tree, linked to its parent by parentId, which holds the parent's targetId;
 * the values are set only by the constructor.
 */
package com.evsaro.tg.widget.client.ui.regionpicker;

import java.io.Serializable;

/**
 * 地域：区域、省份或城市。parentId 为上一级地域的 targetId
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private long targetId;
	private long parentId;
	private String geometricName;

	/**
	 * Leaves both ids at 0 and the name null.
	 */
	public Region() {
	}

	public Region(long targetId, long parentId, String geometricName) {
		this.targetId = targetId;
		this.parentId = parentId;
		this.geometricName = geometricName;
	}

	public long getTargetId() {
		return targetId;
	}

	public long getParentId() {
		return parentId;
	}

	public String getGeometricName() {
		return geometricName;
	}
}
