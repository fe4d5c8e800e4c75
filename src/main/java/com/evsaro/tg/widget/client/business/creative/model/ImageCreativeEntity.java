/*
 * Plain bean for an image creative. It holds the format, the media name, and the path, width,
 * height, size and md5sum of a first and a second media file, plus the isIMCreative flag. No
 * setter validates or derives anything, and the only computed value is isPrecisionCreative, which
 * reads the format. The second file's path and both md5sum fields start as empty strings rather
 * than null, and every numeric field starts at zero.
 */
package com.evsaro.tg.widget.client.business.creative.model;

public class ImageCreativeEntity {

  // Principal bean of image creative, no hierarchy relations

  public enum ImageCreativeFormatType {
    /**
     * Unlike CreativeMediaEntity.CreativeMediaType, this enum has Precision where that one has
     * FLV.
     */
    Image, Flash, Precision
  }

  /**
   * Defaults to Image, so a new bean is not a precision creative until setFormat changes it.
   */
  private ImageCreativeFormatType format = ImageCreativeFormatType.Image;

  private String multimediaName;

  private String multimediaPath;
  private int multimediaWidth;
  private int multimediaHeight;

  /**
   * Fields ending in 2 describe the second media file and keep their defaults until they are set.
   */
  private String multimediaPath2 = "";
  private int multimediaWidth2;
  private int multimediaHeight2;
  private int multimediaSize2;
  private String multimediaMd5sum2 = "";

  // 创意第一个图片的大小
  private int multimediaSize;
  // 第一个物料的MD5
  private String multimediaMd5sum = "";
  // 是否是新创意类型
  private boolean isIMCreative = false;
  
  public ImageCreativeFormatType getFormat() {
    return format;
  }

  public void setFormat(ImageCreativeFormatType format) {
    this.format = format;
  }

  public String getMultimediaName() {
    return multimediaName;
  }

  public void setMultimediaName(String multimediaName) {
    this.multimediaName = multimediaName;
  }

  public String getMultimediaPath() {
    return multimediaPath;
  }

  public void setMultimediaPath(String multimediaPath) {
    this.multimediaPath = multimediaPath;
  }

  public int getMultimediaWidth() {
    return multimediaWidth;
  }

  public void setMultimediaWidth(int multimediaWidth) {
    this.multimediaWidth = multimediaWidth;
  }

  public int getMultimediaHeight() {
    return multimediaHeight;
  }

  public void setMultimediaHeight(int multimediaHeight) {
    this.multimediaHeight = multimediaHeight;
  }

  public String getMultimediaPath2() {
    return multimediaPath2;
  }

  public void setMultimediaPath2(String multimediaPath2) {
    this.multimediaPath2 = multimediaPath2;
  }

  public int getMultimediaWidth2() {
    return multimediaWidth2;
  }

  public void setMultimediaWidth2(int multimediaWidth2) {
    this.multimediaWidth2 = multimediaWidth2;
  }

  public int getMultimediaHeight2() {
    return multimediaHeight2;
  }

  public void setMultimediaHeight2(int multimediaHeight2) {
    this.multimediaHeight2 = multimediaHeight2;
  }

  public int getMultimediaSize2() {
    return multimediaSize2;
  }

  public void setMultimediaSize2(int multimediaSize2) {
    this.multimediaSize2 = multimediaSize2;
  }

  public String getMultimediaMd5sum2() {
    return multimediaMd5sum2;
  }

  public void setMultimediaMd5sum2(String multimediaMd5sum2) {
    this.multimediaMd5sum2 = multimediaMd5sum2;
  }

	public int getMultimediaSize() {
		return multimediaSize;
	}

	public void setMultimediaSize(int multimediaSize) {
		this.multimediaSize = multimediaSize;
	}

	public String getMultimediaMd5sum() {
		return multimediaMd5sum;
	}

	public void setMultimediaMd5sum(String multimediaMd5sum) {
		this.multimediaMd5sum = multimediaMd5sum;
	}

  public void setIMCreative(boolean isIMCreative) {
    this.isIMCreative = isIMCreative;
  }

  public boolean isIMCreative() {
    return isIMCreative;
  }

	/**
	 * True only for the Precision format; a null format set through setFormat gives false.
	 */
	public boolean isPrecisionCreative() {
		return format == ImageCreativeFormatType.Precision;
	}
	
}
