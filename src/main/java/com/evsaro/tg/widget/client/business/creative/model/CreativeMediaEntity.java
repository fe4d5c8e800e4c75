/*
 * Holds one media file's name, path, pixel width and height, size and md5sum string, and
 * classifies the file as Image, Flash or FLV. The classification is recomputed from the path's
 * extension each time the path is set. The five-argument constructor and setMediaType can override
 * it afterwards, so whichever of these runs last decides the type.
 */
package com.evsaro.tg.widget.client.business.creative.model;

import java.io.Serializable;

public class CreativeMediaEntity implements Serializable {

  public enum CreativeMediaType {
    Image, Flash, FLV
  }

	private String filename;

	private String path;

	private int width;

	private int height;
  
  private String md5sum;
  
  private int size;
  
  // 是否是第一个文件
  private boolean firstFile = true;

  private CreativeMediaType mediaType;

	public CreativeMediaEntity() {

	}

	public CreativeMediaEntity(String filename, String path, int width, int height) {
		setFilename(filename);
		setPath(path);
		setWidth(width);
		setHeight(height);
	}

  public CreativeMediaEntity(String filename, String path, int width, int height, CreativeMediaType mediaType) {
    this(filename, path, width, height);
    // Runs after setPath inside the delegated constructor, so an explicit type replaces the one
    // derived from the extension.
    this.mediaType = mediaType;
  }

  public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
    // A null path is ignored, and the previous path and media type are kept.
    if (path == null) return;
	  // Normalizing first makes the extension test case-insensitive: " Ad.SWF" is stored as
	  // "ad.swf" and classed as Flash, while any other extension, or none, falls to Image.
	  this.path = path.trim().toLowerCase();
    if (this.path.endsWith(".swf")) mediaType = CreativeMediaType.Flash;
    else if (this.path.endsWith(".flv")) mediaType = CreativeMediaType.FLV;
    else mediaType = CreativeMediaType.Image;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

  public CreativeMediaType getMediaType() {
    return mediaType;
  }

  public void setMediaType(CreativeMediaType mediaType) {
    this.mediaType = mediaType;
  }

  public boolean isImage() {
    return mediaType == CreativeMediaType.Image;
  }

  public boolean isFlash() {
    return mediaType == CreativeMediaType.Flash;
  }

  public boolean isFLV() {
    return mediaType == CreativeMediaType.FLV;
  }
	
	public String getSizeString() {
		// A width of 300 and a height of 250 give "300x250".
		return width + "x" + height;
	}

	public String getMd5sum() {
		return md5sum;
	}

	public void setMd5sum(String md5sum) {
		this.md5sum = md5sum;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

  public boolean isFirstFile() {
    return firstFile;
  }

  public void setFirstFile(boolean firstFile) {
    this.firstFile = firstFile;
  }
}
