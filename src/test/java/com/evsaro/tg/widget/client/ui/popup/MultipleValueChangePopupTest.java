/*
 * Opens MultipleValueChangePopup with a list of fields and with a single field, saving through its
 * buttons. A list popup sends one map of field id to value; a single-field popup sends an id and
 * value per save and shows a validation message when the field is empty.
 */
package com.evsaro.tg.widget.client.ui.popup;

import static com.evsaro.tg.widget.client.Dom.click;

import com.evsaro.tg.widget.client.ui.popup.event.MultipleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.MultipleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationNumberVo;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationPopupVo;
import com.evsaro.tg.widget.client.validate.ValidationTextBox;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultipleValueChangePopupTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Builds a required field whose id doubles as its title.
	 */
	private static ValidationPopupVo vo(String id, String value) {
		ValidationPopupVo vo = new ValidationPopupVo();
		vo.setId(id);
		vo.setTitle(id);
		vo.setValidator("required");
		vo.setValue(value);
		return vo;
	}

	public void testListSavesEveryFieldAndSingleShowsItsErrors() {
		ValidationPopupVo price = vo("price", "-1.25");
		// Number type with scale 1 and negatives allowed, so the price field gets a number box.
		price.setType(ValidationPopupVo.ValidationType.Number);
		ValidationNumberVo limits = new ValidationNumberVo();
		limits.setScale(1);
		limits.setAllowNegative(true);
		price.setNumberVo(limits);
		LinkedList<ValidationPopupVo> vos = new LinkedList<ValidationPopupVo>();
		vos.add(vo("name", "banner"));
		vos.add(price);
		final List<Map<String, String>> saved = new ArrayList<Map<String, String>>();
		MultipleValueChangePopup many = new MultipleValueChangePopup(vos);
		many.addMultiValueChangeHandler(new MultipleValueChangeHandler() {
			public void onValueChange(MultipleValueChangeEvent event) {
				saved.add(event.getValue());
			}
		});
		many.show(0, 0);
		// Both fields pass the required check, so one map arrives keyed by field id.
		many.saveButton.click();
		assertEquals("banner", saved.get(0).get("name"));
		// Two decimals are past the scale, so the number box shows 0.
		assertEquals("0", saved.get(0).get("price"));
		// Cancel detaches the popup.
		many.cancelButton.click();
		assertFalse(many.isAttached());

		final List<String> single = new ArrayList<String>();
		// The value is empty, so the first save fails the required rule.
		MultipleValueChangePopup one = new MultipleValueChangePopup(vo("title", ""));
		one.addSingleValueChangeHandler(new SingleValueChangeHandler() {
			public void onValueChange(SingleValueChangeEvent event) {
				single.add(event.getId() + "=" + event.getValue());
			}
		});
		one.show(0, 0);
		one.saveButton.click();
		assertTrue(single.isEmpty());
		// The message for the first field is written into the element with id msgDiv1.
		assertEquals("此项不能为空", Document.get().getElementById("msgDiv1").getInnerText());
		// Reaches the text box through the popup's root panel: its first FlowPanel, the field
		// widget inside it, and that field's own first child.
		NumberOrTextValidationWidget field = (NumberOrTextValidationWidget) ((FlowPanel) one.rootPanel.getWidget(0)).getWidget(0);
		((ValidationTextBox) field.getRootPanel().getWidget(0)).setValue("标题");
		one.saveButton.click();
		// The save now passes and fires one event, recorded as id=value.
		assertEquals("[title=标题]", single.toString());
		// Clicking the close element detaches the popup as well.
		click(one.close.getElement());
		assertFalse(one.isAttached());
	}
}
