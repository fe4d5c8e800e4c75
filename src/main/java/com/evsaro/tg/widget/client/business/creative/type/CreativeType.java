/*
 * Gives each creative type a fixed int code from 0 to 5, read by getValue and mapped back by
 * fromValue.
 */
package com.evsaro.tg.widget.client.business.creative.type;

public enum CreativeType {
	PLAIN_TEXT(0), 
	WAP(1), 
	IMAGE(2), 
	MEDIA(3), 
	TEXT_LINK(4), 
	MULTI_IMAGE(5);
	private final int value;

	CreativeType(int value) {
		this.value = value;
	}

	/**
	 * Scans values() in order; a code with no match, such as 9 or -1, falls back to PLAIN_TEXT,
	 * just as code 0 does.
	 */
	static public CreativeType fromValue(int value) {
		for (CreativeType s : values()) {
			if (value == s.value) {
				return s;
			}
		}
		return PLAIN_TEXT;
	}

	public int getValue() {
		return value;
	}
}
