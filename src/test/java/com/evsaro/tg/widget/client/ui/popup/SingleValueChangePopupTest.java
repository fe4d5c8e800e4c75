/*
 * Runs SingleValueChangePopup in text, number and email modes, checking which saves reach the
 * handler and what the error element shows. Each test calls open, which registers the handler
 * before show, and saved collects the delivered values across saves.
 */
package com.evsaro.tg.widget.client.ui.popup;

import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationNumberVo;
import com.evsaro.tg.widget.client.ui.popup.vo.ValidationPopupVo;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;
import com.google.gwt.junit.client.GWTTestCase;

import java.util.ArrayList;
import java.util.List;

public class SingleValueChangePopupTest extends GWTTestCase {

	private final List<String> saved = new ArrayList<String>();

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	private void open(SingleValueChangePopup popup) {
		popup.setValueChangeHandler(new SingleValueChangeHandler() {
			public void onValueChange(SingleValueChangeEvent event) {
				saved.add(event.getValue());
			}
		});
		popup.show(0, 0);
	}

	public void testTextModeSavesOnlyValidTextAndCancelHides() {
		SingleValueChangePopup popup = new SingleValueChangePopup();
		// required plus a 2 to 8 length rule whose failure shows the message under the
		// creativeImageFilenameLength key.
		popup.setValidator("required,length(2;8):creativeImageFilenameLength");
		open(popup);
		popup.setValue("a");
		// "a" is one character, below the length range, so nothing is saved.
		popup.saveBtn.click();
		assertTrue(saved.isEmpty());
		assertEquals("图片名称不能超过16个汉字或32个英文字符", popup.error.getElement().getInnerText());
		popup.setValue("banner");
		popup.saveBtn.click();
		// Saving leaves the popup showing; cancel hides it.
		assertEquals("[banner]", saved.toString());
		assertTrue(popup.isShowing());
		popup.getCancelBtn().click();
		assertFalse(popup.isShowing());
	}

	public void testNumberModeKeepsNegativesScaleAndRange() {
		ValidationNumberVo limits = new ValidationNumberVo();
		limits.setScale(1);
		limits.setAllowNegative(true);
		limits.setMaxValue(10d);
		ValidationPopupVo vo = new ValidationPopupVo();
		vo.setNumberVo(limits);
		// Built with true and given number limits: one decimal, negatives allowed, maximum 10.
		SingleValueChangePopup popup = new SingleValueChangePopup(true);
		popup.setValidationPopupVo(vo);
		open(popup);
		// -1.5 has one decimal and is saved as given.
		popup.setValue("-1.5");
		popup.saveBtn.click();
		// Two decimals are past the scale, so the box turns the text into 0.
		popup.setValue("-1.25");
		popup.saveBtn.click();
		// 12 is over the maximum 10, so it is not saved and the error reports it.
		popup.setValue("12");
		popup.saveBtn.click();
		assertEquals("[-1.5, 0]", saved.toString());
		assertTrue(popup.error.getElement().getInnerText().contains("大于最大值"));
		popup.hide();
	}

	public void testEmailModeJoinsPrefixAndDomain() {
		SingleValueChangePopup popup = new SingleValueChangePopup();
		popup.setForEmail();
		open(popup);
		// The address is split at @: the value box shows the prefix, and saving sends the full
		// address back.
		popup.setValue("tom@vip.qq.com");
		assertEquals("tom", popup.getValueContainer().getText());
		popup.saveBtn.click();
		// "to" fails the email check, so saved keeps one entry and the error shows the emailError
		// message.
		popup.setValue("to");
		popup.saveBtn.click();
		assertEquals("[tom@vip.qq.com]", saved.toString());
		assertEquals(ValidationMessages.getMessage("emailError"), popup.error.getElement().getInnerText());
		popup.hide();
	}
}
