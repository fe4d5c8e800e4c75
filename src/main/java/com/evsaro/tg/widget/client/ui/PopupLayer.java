/*
 * Wraps a DialogBox built with auto-hide and dialog-level modality both off. Modality here means a
 * separate MaskLayer, shown before the dialog by show and center. While a mask is in use, window
 * scroll and resize listeners resize it. hide hides the dialog, drops the mask and removes the
 * listeners, and the next show or center rebuilds them through setModal(true).
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Widget;

public class PopupLayer {
	/**
	 * The arguments are autoHide and modal, so clicks outside neither close the dialog nor are
	 * blocked by it.
	 */
	private DialogBox dialogBox = new DialogBox(false, false);
	private MaskLayer maskLayer;
	private Boolean modal = false;// 是否需要加mask层
	/**
	 * Each instance has its own pair of window listeners. They resize its mask, and its hide
	 * removes them.
	 */
	private HandlerRegistration scrollHandlerRegistration = null;
	private HandlerRegistration resizeHandlerRegistration = null;

	public PopupLayer() {
		dialogBox.setAnimationEnabled(true);
		dialogBox.setStyleName("");
		dialogBox.addStyleName("z200");
	}

	public PopupLayer(Boolean modalStatus) {
		this();
		if (modalStatus) {
			modal = true;
			maskLayer = new MaskLayer();
			addMaskResizeHandler();
		}
	}

	public void setAutoHideEnabled(boolean autoHide) {
		dialogBox.setAutoHideEnabled(autoHide);
	}

	public void setModal(boolean isModal) {
		// The mask is created lazily, and repeated calls reuse it.
		if (isModal && maskLayer == null) {
			maskLayer = new MaskLayer();
		}
		modal = isModal;
		// Only a modal popup registers the listeners, as only its hide removes them.
		if (isModal) {
			addMaskResizeHandler();
		}
	}

	public void center() {
		if (modal) {
			// the mask is dropped on hide, so recreate it when shown again
			if (maskLayer == null) {
				setModal(true);
			}
			maskLayer.show();
		}
		dialogBox.center();
	}

	public void setPopupPosition(int x,
	                             int y) {
		dialogBox.setPopupPosition(x, y);
	}

	public void add(Widget w) {
		dialogBox.add(w);
	}

	public void setTitle(String html) {
		dialogBox.setHTML(html);
	}

	public void show() {
		if (modal) {
			// the mask is dropped on hide, so recreate it when shown again
			if (maskLayer == null) {
				setModal(true);
			}
			maskLayer.show();
		}
		dialogBox.show();
	}

	public void hide() {
		// The dialog is hidden before its mask.
		dialogBox.hide();
		if (modal) {
			if (maskLayer != null) {
				maskLayer.hide();
			}
			// Clearing the mask makes the next show or center create a fresh one through
			// setModal(true).
			maskLayer = null;
			removewMaskResizeHandler();
		}
	}

	protected void addMaskResizeHandler() {
		// The null checks keep repeated calls from adding a second listener of either kind.
		if (null == scrollHandlerRegistration) {
			scrollHandlerRegistration = Window.addWindowScrollHandler(new Window.ScrollHandler() {
				@Override
				public void onWindowScroll(Window.ScrollEvent event) {
					// Skips the resize when no mask is present.
					if (maskLayer != null) {
						maskLayer.resize();
					}
				}
			});
		}
		if (null == resizeHandlerRegistration) {
			resizeHandlerRegistration = Window.addResizeHandler(new ResizeHandler() {
				@Override
				public void onResize(ResizeEvent event) {
					if (maskLayer != null) {
						maskLayer.resize();
					}
				}
			});
		}
	}

	public int getLeft() {
		return dialogBox.getAbsoluteLeft();
	}

	public int getTop() {
		return dialogBox.getAbsoluteTop();
	}

	protected void removewMaskResizeHandler() {
		if (resizeHandlerRegistration != null) {
			resizeHandlerRegistration.removeHandler();
		}
		if (scrollHandlerRegistration != null) {
			scrollHandlerRegistration.removeHandler();
		}
		// Clearing both fields lets addMaskResizeHandler register again the next time the popup is
		// shown.
		resizeHandlerRegistration = null;
		scrollHandlerRegistration = null;
	}

}
