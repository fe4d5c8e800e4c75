package com.evsaro.tg.widget.client.fileupload;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;

public class SWFFileUploadTest extends GWTTestCase {

  private int completed;

  @Override
  public String getModuleName() {
    return "com.evsaro.tg.widget.WidgetTest";
  }

  /** Page functions that record each call as "name:value;", and an alert that records too. */
  private native void definePageFunctions()/*-{
    $wnd.calls = "";
    var names = ["setBtnText", "setMaxFileSizeLimit", "setFileDescription", "setFileTypes", "setUploadUrl", "alert"];
    for (var i = 0; i < names.length; i++) {
      (function(name) {
        $wnd[name] = function(value) { $wnd.calls += name + ":" + value + ";"; };
      })(names[i]);
    }
  }-*/;

  private native String calls()/*-{
    return $wnd.calls;
  }-*/;

  /** What the movie does: its functions on the element, and the callbacks on window.fileUpload. */
  private native void selectThenCallBack(String swfId)/*-{
    $wnd.calls = "";
    $doc.getElementById(swfId).getSelectedFileNum = function() { return 2; };
    $wnd.fileUpload.onFileSizeExceedLimit("big.png");
    $wnd.fileUpload.onFileUploadCompleted();
  }-*/;

  public void testSettingsAndCallbacksReachThePageAndTheHandler() {
    definePageFunctions();
    SWFFileUpload upload = new SWFFileUpload("resource/Main.swf");
    upload.setBtnText("选 择/file");
    upload.setMaxFileSizeLimit(35000);
    upload.setFileType("Images", "*.jpg;*.png");
    upload.setUploadUrl("/redharewidgetdemo/fileupload");
    assertEquals("setBtnText:%E9%80%89+%E6%8B%A9%2Ffile;setMaxFileSizeLimit:35000;"
        + "setFileDescription:Images;setFileTypes:*.jpg;*.png;"
        + "setUploadUrl:%2Fredharewidgetdemo%2Ffileupload;", calls());

    FlowPanel container = new FlowPanel();
    RootPanel.get().add(container);
    upload.setContainer(container);
    upload.setUploadFinishedHandler(new FileUploadCompleteHandler() {
      public void onFileUploadCompleted() {
        completed++;
      }
    });
    upload.show();
    // the element SWFWidget renders, found through window[id] as the movie would be
    String swfId = container.getWidget(0).getElement().getFirstChildElement().getId();
    selectThenCallBack(swfId);
    assertEquals(2, upload.getSelectedFileNum());
    assertEquals("alert:文件big.png的大小超出限制，将不会上传。;", calls());
    assertEquals(1, completed);
  }
}
