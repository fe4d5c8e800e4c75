/*
 * Static helpers for creative images: building view URLs for stored or external images, cutting
 * names to a display width, and sorting a size into one of three shape classes. It also holds
 * upload result codes and a list of width and height pairs.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.http.client.URL;

public class CreativeImageUtil {

	public static final class ImageUploadResult {
		public static final String SUCCESS = "SUCC";
		public static final String SIZE_ERROR = "SIZE_ERROR";
		public static final String TYPE_ERROR = "TYPE_ERROR";
		public static final String FILE_ERROR = "FILE_ERROR";
		public static final String OTHER_ERROR = "OTHER_ERROR";
		public static final String SPECIAL_IMAGE_ERROR = "SPECIAL_IMAGE_ERROR";
		public static final String SPECIAL_FLASH_ERROR = "SPECIAL_FLASH_ERROR";
	}

	/**
	 * Width and height pairs; some appear twice, such as 120x240 and 300x250.
	 */
	public static final int[][] ValidImageSize = new int[][] { { 120, 240 }, { 180, 150 }, { 200, 200 }, { 234, 60 }, { 250, 250 }, { 300, 250 },
			{ 300, 280 }, { 336, 280 }, { 360, 150 }, { 460, 60 }, { 468, 60 }, { 580, 90 }, { 640, 60 }, { 728, 90 }, { 760, 60 }, { 760, 90 },
			{ 960, 60 }, { 960, 90 }, { 640, 40 }, { 250, 230 }, { 300, 100 }, { 240, 100 }, { 140, 90 }, { 140, 40 }, { 140, 240 }, { 300, 300 },
			{ 320, 50 }, { 640, 90 }, { 910, 90 }, { 230, 210 }, { 220, 90 }, { 220, 25 }, { 150, 200 }, { 290, 40 }, { 225, 200 }, { 198, 40 },
			{ 480, 360 }, { 400, 300 }, { 640, 480 }, { 330, 300 }, { 720, 160 }, { 648, 60 }, { 960, 120 }, { 640, 80 }, { 80, 80 }, { 120, 240 },
			{ 300, 250 }, { 200, 25 }, { 300, 225 } };

	/**
	 * Indexed by the result of getMediaFormat: 0, 1 or 2.
	 */
	public static final String[] IMAGE_TYPEIMAGE_TYPE = { "竖幅", "矩形", "横幅" };

	/**
	 * Absolute http or https URLs pass through unchanged; any other path goes to the ImageView
	 * servlet, appended without encoding.
	 */
	public static String getImageViewUrl(String filepath) {
		if (isHttpOrHttpsUrl(filepath))
			return filepath;
		else
			return "servlet/ImageView?filepath=" + filepath;
	}
	
	/**
	 * Same as getImageViewUrl, but adds a URL-encoded filename parameter when filename is
	 * non-null.
	 */
	public static String getCreativeImageUrl(String filepath, String filename) {
		if (isHttpOrHttpsUrl(filepath)) {
			return filepath;
		} else
			return "servlet/ImageView?filepath=" + filepath
					+ (filename != null ? ("&filename=" + URL.encode(filename)) : "");
	}
	/**
	 * Case-insensitive scheme check; a null url throws.
	 */
	public static boolean isHttpOrHttpsUrl(String url) {
		return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
	}

	public static final int CreativeImageMaxFilenameLength = 32;
	private static final String SYM = "...";
	/**
	 * Counts ASCII characters as 1 and others as 2, cutting before the first character that would
	 * exceed len and appending "..." beyond the budget. For example, "中文ab" with len 4 gives 中=2,
	 * 文=4, then a=5>4, so "中文...".
	 */
	public static String truncateString(String s, int len) {
		int length = 0;
		for (int index = 0; index < s.length(); index++) {
			int unicode = s.codePointAt(index);
			if (unicode < 128) {
				if (length + 1 > len)
					return s.substring(0, index) + SYM;
				length++;
			} else {
				if (length + 2 > len)
					return s.substring(0, index) + SYM;
				length += 2;
			}
		}
		return s;
	}
	
	/**
	 * Same counting as truncateString but returns the cut prefix without "...".
	 */
	public static String truncateStringSingle(String s, int len) {
		int length = 0;
		for (int index = 0; index < s.length(); index++) {
			int unicode = s.codePointAt(index);
			if (unicode < 128) {
				if (length + 1 > len)
					return s.substring(0, index);
				length++;
			} else {
				if (length + 2 > len)
					return s.substring(0, index);
				length += 2;
			}
		}
		return s;
	}
	
	/**
	 * Compares width:height against 4:3 and 3:4 with integer multiplication, avoiding division.
	 * 728x90 gives 2184>360, so 2; 120x240 gives 480<720, so 0; 300x250 fits neither, so 1.
	 */
	public static int getMediaFormat(int width, int height) {
		if (3 * width > 4 * height) {
			return 2;
		} else if (4 * width < 3 * height) {
			return 0;
		}
		return 1;
	}
}
