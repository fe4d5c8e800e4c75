/*
 * A Button whose externally registered click handlers run only after an attached ValidationPanel
 * validates successfully. An internal handler on the real button checks the panel and, on success,
 * re-fires the same ClickEvent on a private HandlerManager. If no panel is set, no outside handler
 * runs.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Button;

/**
 * 通用验证按钮，自动开启验证面板
 * 
 * 
 */
public class ValidationTriggerButton extends Button {

	private ValidationPanel panel;
	private HandlerManager validationEventBus = new HandlerManager(this);

	public ValidationTriggerButton() {
		super();
		// super is required here, because the overridden addClickHandler would put this check onto
		// the private bus, where no click would ever reach it.
		super.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (null != panel && panel.validate()) {
					validationEventBus.fireEvent(event);
				}
			}
		});
	}

	public void setValidationPanel(ValidationPanel panel) {
		this.panel = panel;
	}

	@Override
	public HandlerRegistration addClickHandler(ClickHandler handler) {
		return validationEventBus.addHandler(ClickEvent.getType(), handler);
	}

}
