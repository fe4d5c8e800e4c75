/*
 * Assembles an upload demo inside one panel. It configures an SWFFileUpload with a button size and
 * label, a size limit, an image filter, a container and a target URL. It then adds two buttons,
 * one reporting how many files are selected and one starting the upload. The constructor builds
 * everything, but nothing reaches the page until show is called.
 */
package com.evsaro.tg.widget.democlient.fileupload;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.evsaro.tg.widget.client.fileupload.FileUploadCompleteHandler;
import com.evsaro.tg.widget.client.fileupload.SWFFileUpload;

public class SWFFileUploadDemo {
    
    /**
     * The upload widget and both buttons render into this panel, so attaching it attaches the
     * whole demo.
     */
    private FlowPanel carryPanel = new FlowPanel();
    
    public SWFFileUploadDemo(){
        init();
    }
    
    
    private void init(){
        final SWFFileUpload upload = new SWFFileUpload( "resource/Main.swf");
        upload.setBtnSize(100, 30);
        upload.setBtnText("Browser");
        upload.setMaxFileSizeLimit(35000);
        upload.setFileType("Images", "*.jpg;*.jpeg;*.png");
        // Set before show so the upload widget knows which panel to render into.
        upload.setContainer(carryPanel);
        upload.setUploadUrl("/redharewidgetdemo/fileupload");
        // Runs once the upload finishes and only raises an alert.
        upload.setUploadFinishedHandler(new FileUploadCompleteHandler(){

            @Override
            public void onFileUploadCompleted() {
                Window.alert("upload complete");
            }
            
        });
        upload.show();
        
        Button button = new Button();
        button.setText("show selected file num");
        button.addClickHandler(new ClickHandler() {
            
            @Override
            public void onClick(ClickEvent event) {
                // Appending "" turns the numeric count into the string Window.alert takes.
                Window.alert(upload.getSelectedFileNum() + "");
            }
        });
        carryPanel.add(button);
        
        Button button2 = new Button();
        button2.setText("upload");
        button2.addClickHandler(new ClickHandler() {
            
            @Override
            public void onClick(ClickEvent event) {
                // Sends the files picked through the upload button to the URL set above.
                upload.startUpload();
            }
        });
        carryPanel.add(button2);
    }
    
    public void show(){
        // Attaches the panel, and with it the buttons, to the page body.
        RootPanel.get().add(carryPanel);
    }
}
