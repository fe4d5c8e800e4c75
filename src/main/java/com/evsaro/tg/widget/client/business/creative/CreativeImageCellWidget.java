/*
 * Renders a creative's media as small thumbnails in a UiBinder cell and passes the cell's controls
 * to an optional callback. setEntity rebuilds both the thumbnail panel and mediaEntityList from an
 * ImageCreativeEntity, picking image or Flash views by creative kind and format. The showImage
 * link later opens a MediaPreviewPopup over that same list. Pencil and preview clicks go to the
 * callback, and a null callback means they are ignored. Hover highlighting is installed only when
 * showPencil is called with false, and the callback's isDisable check suppresses it on each event.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity.CreativeMediaType;
import com.evsaro.tg.widget.client.business.creative.model.ImageCreativeEntity;
import com.evsaro.tg.widget.client.business.creative.model.ImageCreativeEntity.ImageCreativeFormatType;
import com.evsaro.tg.widget.client.ui.FlashView;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.ui.WrappedEventPanel;

import java.util.ArrayList;
import java.util.List;

public class CreativeImageCellWidget extends Composite {

  private static CreativeImageListWidgetUiBinder uiBinder = GWT
      .create(CreativeImageListWidgetUiBinder.class);

  @UiTemplate("ui/CreativeImageCellWidget.ui.xml")
  interface CreativeImageListWidgetUiBinder
      extends
        UiBinder<Widget, CreativeImageCellWidget> {
  }

  /**
   * Host hooks. isDisable is checked on every mouse-over, so a host can switch hover highlighting
   * off and on without touching the handlers.
   */
  public interface CreativeImageCallback {
    boolean isDisable();
    void pencilSpanClick();
    void previewToolClick();
  }

  @UiField
  FlowPanel imagePanel;

  @UiField
  Span pencilSpan;

  @UiField
  Span sizeSpan;

  @UiField
  Span modifyOnline;
  
  @UiField
  Anchor showImage;

  @UiField
  Anchor previewTool;
  
  @UiField
  WrappedEventPanel rootPanel;

  /**
   * Two CSS class names, added and removed together as one string while the pointer is over
   * rootPanel.
   */
  private static final String MOUSE_ON_STYLE = "creativehl mouseovercell-on";
  
  /**
   * Media of the current entity, in the order the preview popup receives them. Each setEntity call
   * rebuilds the list, and a null entity leaves it empty, so the showImage link does nothing.
   */
  List<CreativeMediaEntity> mediaEntityList = new ArrayList<CreativeMediaEntity>();
  
  private CreativeImageCallback callback;

  public CreativeImageCellWidget() {
    // initWidget with the bound UI must run before initalWidget, because the click handlers attach
    // to the @UiField widgets that createAndBindUi fills in.
    initWidget(uiBinder.createAndBindUi(this));
    initalWidget();
  }
  
  public void hidePreviewTool() {
    // Detaches the link rather than hiding it, so the setVisible(true) at the start of each
    // setEntity does not bring it back.
    previewTool.removeFromParent();
  }
  
  public void setSizeSpanValue(String text) {
    sizeSpan.setText(text);
  }

  public void setEntity(ImageCreativeEntity entity) {
    // Clearing comes first, so a null entity leaves an empty cell with the preview tool visible.
    mediaEntityList.clear();
    imagePanel.clear();
    previewTool.setVisible(true);
    if (entity == null) {
      return;
    }

    // IM creatives carry two media: path and size as an image, and path2 and size2 as Flash. Both
    // are listed and both get thumbnails, image first.
    if (entity.isIMCreative()) {
      CreativeMediaEntity mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
          entity.getMultimediaPath(), entity.getMultimediaWidth(), entity.getMultimediaHeight(),
          CreativeMediaType.Image);
      mediaEntityList.add(mediaEntity);

      mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
          entity.getMultimediaPath2(), entity.getMultimediaWidth2(), entity.getMultimediaHeight2(),
          CreativeMediaType.Flash);
      mediaEntityList.add(mediaEntity);

      imagePanel.add(generatePanel(generateImage(entity.getMultimediaPath(),
          entity.getMultimediaName())));
      imagePanel.add(generatePanel(generateFlash(entity.getMultimediaPath2(),
          entity.getMultimediaName())));

    } else if (entity.isPrecisionCreative()) {
      // The type is left to the entity constructor here. Only the second medium (path2) gets a
      // thumbnail, drawn as image or Flash by its own isImage result; the first medium is listed
      // for the popup only.
      CreativeMediaEntity mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
          entity.getMultimediaPath(), entity.getMultimediaWidth(), entity.getMultimediaHeight());
      mediaEntityList.add(mediaEntity);

      mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
          entity.getMultimediaPath2(), entity.getMultimediaWidth2(), entity.getMultimediaHeight2());
      mediaEntityList.add(mediaEntity);
      
      if (mediaEntity.isImage()) {
        imagePanel.add(generatePanel(generateImage(entity.getMultimediaPath2(), entity
            .getMultimediaName())));
      } else {
        imagePanel.add(generatePanel(generateFlash(entity.getMultimediaPath2(), entity
            .getMultimediaName())));
      }

      // setEntity shows the tool again for later entities of other kinds.
      previewTool.setVisible(false);
    } else {
      // Any other creative has one medium from path and size, and its declared format picks the
      // view: Image gives an Image, and any other format gives Flash.
      CreativeMediaEntity mediaEntity = null;
      if (entity.getFormat() == ImageCreativeFormatType.Image) {
        mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
            entity.getMultimediaPath(), entity.getMultimediaWidth(), entity.getMultimediaHeight(),
            CreativeMediaType.Image);
        imagePanel.add(generatePanel(generateImage(entity.getMultimediaPath(),
            entity.getMultimediaName())));
      } else {
        mediaEntity = new CreativeMediaEntity(entity.getMultimediaName(),
            entity.getMultimediaPath(), entity.getMultimediaWidth(), entity.getMultimediaHeight(),
            CreativeMediaType.Flash);
        imagePanel.add(generatePanel(generateFlash(entity.getMultimediaPath(),
            entity.getMultimediaName())));
      }
      mediaEntityList.add(mediaEntity);
    }
  }

  /**
   * Wraps the view in a fixed 50x50 px box and appends that box to imagePanel itself; the callers
   * also pass the returned box to imagePanel.add.
   */
  private FlowPanel generatePanel(Widget widget) {
    FlowPanel panelImage = new FlowPanel();
    panelImage.setWidth("50px");
    panelImage.setHeight("50px");
    panelImage.add(widget);
    imagePanel.add(panelImage);
    return panelImage;
  }

  private Image generateImage(String multimediaPath, String name) {
    Image imageView = new Image();
    imageView.setStyleName("creative_image_logo");
    imageView.setUrl(CreativeImageUtil.getCreativeImageUrl(multimediaPath, name));
    return imageView;
  }

  /**
   * The Flash view fills its 50x50 box, while images are sized by the creative_image_logo style.
   * Both build their URL from path and name through CreativeImageUtil.
   */
  private FlashView generateFlash(String multimediaPath, String name) {
    FlashView flash = new FlashView();
    flash.setHeight("100%");
    flash.setWidth("100%");
    flash.setUrl(CreativeImageUtil.getCreativeImageUrl(multimediaPath, name));
    return flash;
  }

  /**
   * The pencil starts hidden either way. With false, it then appears only while hovering, and each
   * such call registers another pair of hover handlers.
   */
  public void showPencil(boolean isNotShow) {
    if (!isNotShow) {
      addImagePanelMouseHandler();
    }
    pencilSpan.setVisible(false);
  }

  public void setModifyOnlineVisible(boolean visible) {
    modifyOnline.setVisible(visible);
  }

  private void addImagePanelMouseHandler() {
    rootPanel.addMouseOutHandler(new MouseOutHandler() {
      @Override
      public void onMouseOut(MouseOutEvent event) {
        // Mouse-out clears the highlight without checking the callback, so a highlight set before
        // the host became disabled is still removed.
        rootPanel.removeStyleName(MOUSE_ON_STYLE);
        pencilSpan.setVisible(false);
      }
    });
    rootPanel.addMouseOverHandler(new MouseOverHandler() {
      @Override
      public void onMouseOver(MouseOverEvent event) {
        // Disabled state blocks only the show step. With no callback set, hovering always
        // highlights.
        if(callback != null && callback.isDisable()) {
          return;
        }
        rootPanel.addStyleName(MOUSE_ON_STYLE);
        pencilSpan.setVisible(true);
      }
    });
  }

  private void initalWidget() {
    pencilSpan.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent event) {
        if (callback != null) {
          callback.pencilSpanClick();
        }
      }
    });
    
    showImage.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent event) {
        // An empty list means no entity, or a null one, was last set, so no popup opens.
        if (mediaEntityList == null || mediaEntityList.size() <= 0) {
          return;
        }
        MediaPreviewPopup popup = new MediaPreviewPopup();
        popup.setMedias(mediaEntityList);
        popup.center();
      }
    });
    previewTool.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent event) {
        if (callback != null) {
          callback.previewToolClick();
        }
      }
    });
  }

  public CreativeImageCallback getCallback() {
    return callback;
  }

  public void setCallback(CreativeImageCallback callback) {
    this.callback = callback;
  }

  public Span getPencilSpan() {
    return pencilSpan;
  }

}
