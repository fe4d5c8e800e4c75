/*
 * Wraps a Flash upload movie and bridges calls between Java and the page's JavaScript. Each setter
 * pushes its setting to a global window function at once. show() embeds the movie and records its
 * element id, which startUpload and getSelectedFileNum then use to reach the movie. The movie
 * reports back through window.fileUpload, which passes completion to the registered
 * FileUploadCompleteHandler and oversized files to an alert. Only show() reads the button size and
 * the container, so setBtnSize and setContainer must be called before it.
 */
package com.evsaro.tg.widget.client.fileupload;

import com.bramosystems.oss.player.core.client.PluginNotFoundException;
import com.bramosystems.oss.player.core.client.PluginVersion;
import com.bramosystems.oss.player.core.client.PluginVersionException;
import com.bramosystems.oss.player.core.client.ui.SWFWidget;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HasWidgets;

public class SWFFileUpload{
  private String btnText;
  /**
   * The size defaults to one pixel, which show() uses unless setBtnSize runs first.
   */
  private Integer width = 1;
  private Integer height = 1;
  private Integer maxSize;
  private String swfSrc;
  private String fileDescription;
  private String fileTypes;
  private String uploadUrl;
  private HasWidgets container;
  /**
   * This holds the element id of the embedded movie and stays null until show() succeeds. The
   * native calls look the movie up on window under this name.
   */
  private String swfId;
  
  private FileUploadCompleteHandler handler;
  
  public SWFFileUpload(String swfUrl){
    this.swfSrc = swfUrl;
    // Stores this instance's two callbacks as window.fileUpload. A second instance replaces the first.
    defineCallBack(this);
  }
  
  private native void defineCallBack(SWFFileUpload uploader)/*-{
    // The movie calls these by name, which the compiled Java methods do not keep.
    $wnd.fileUpload = {
      onFileUploadCompleted: $entry(function() {
        uploader.@com.evsaro.tg.widget.client.fileupload.SWFFileUpload::onFileUploadCompleted()();
      }),
      onFileSizeExceedLimit: $entry(function(fileNames) {
        uploader.@com.evsaro.tg.widget.client.fileupload.SWFFileUpload::onFileSizeExceedLimit(Ljava/lang/String;)(fileNames);
      })
    };
  }-*/;
  
  private native void startUploadNative(String swfId)/*-{
    $wnd[swfId].startUpload();
  }-*/;
  
  private native int getSelectedFileNumNative(String swfId)/*-{
    return $wnd[swfId].getSelectedFileNum();
  }-*/;
  
  /**
   * The setters call these global page functions right away, so the page must already define them
   * whenever a setter runs.
   */
  private native void setBtnTextNative(String text)/*-{
    $wnd.setBtnText(text);
  }-*/;
  
  private native void setMaxFileSizeLimitNative(int maxSize)/*-{
    $wnd.setMaxFileSizeLimit(maxSize);
  }-*/;
  
  private native void setFileDescriptionNative(String description)/*-{
    $wnd.setFileDescription(description);
  }-*/;
  
  private native void setFileTypesNative(String fileTypes)/*-{
    $wnd.setFileTypes(fileTypes);
  }-*/;
  
  private native void setUploadUrlNative(String url)/*-{
    $wnd.setUploadUrl(url);
  }-*/;
  
  public void setBtnText(String text){
    this.btnText = text;
    // Button text, file description and upload URL are passed URL-encoded, while file types are
    // passed exactly as given.
    setBtnTextNative(URL.encodeComponent(text));
  }
  
  public void setBtnSize(int width, int height){
    this.width = width;
    this.height = height;
  }
  
  public void setMaxFileSizeLimit(int maxSize){
    this.maxSize = maxSize;
    setMaxFileSizeLimitNative(maxSize);
  }
  
  public void setFileType(String description, String fileTypes){
    this.fileDescription = description;
    this.fileTypes = fileTypes;
    setFileDescriptionNative(URL.encodeComponent(description));
    setFileTypesNative(fileTypes);
  }
  
  public void setContainer(HasWidgets container){
    this.container = container;
  }
  
  public void setUploadUrl(String url){
    this.uploadUrl = url;
    setUploadUrlNative(URL.encodeComponent(url));
  }
  
  public int getSelectedFileNum(){
    // Before show() has set swfId, this reports 0 instead of calling the movie.
    if(swfId == null)
      return 0;
    return getSelectedFileNumNative(swfId);
  }
  
  public void startUpload(){
    // Does nothing until show() has assigned swfId, like getSelectedFileNum.
    if(swfId == null)
      return;
    startUploadNative(swfId);
  }
  
  public void setUploadFinishedHandler(FileUploadCompleteHandler handler){
    this.handler = handler;
  }
  
  public void onFileUploadCompleted(){
    if(handler != null)
      handler.onFileUploadCompleted();
  }
  
  /**
   * The movie sends the names as one string, and the alert shows it as it is.
   */
  public void onFileSizeExceedLimit(String fileNames){
    Window.alert("文件" + fileNames + "的大小超出限制，将不会上传。");
  }
  
  public void show(){
    try {
      // Flash 10.0.0 or later is required. The two plugin exceptions below become alerts and leave
      // swfId null, so startUpload then does nothing.
      SWFWidget widget = new SWFWidget(this.swfSrc,this.width + "px",this.height + "px",PluginVersion.get(10, 0, 0));
      // The id is stored before the add, and container must already have been set by setContainer.
      this.swfId = widget.getId();
      container.add(widget);
    } catch(PluginNotFoundException e) {
      Window.alert("对不起，Flash控件显示失败，请检查您的浏览器是否已经安装Flash插件。");
    } catch (PluginVersionException e) {
      Window.alert("对不起，Flash控件显示失败，请检查您的浏览器Flash插件版本是否过低。");
    }
  }
}
