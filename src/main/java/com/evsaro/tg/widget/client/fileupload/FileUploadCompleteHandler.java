/*
 * Callback that SWFFileUpload runs when the Flash movie reports an upload finished.
 */
package com.evsaro.tg.widget.client.fileupload;

public interface FileUploadCompleteHandler {
  void onFileUploadCompleted();
}
