/*
 * Covers the validator repository and the message table together. Every named validator's default
 * key, when it has one, must map to text, and an unknown key gives an empty string. Callers can
 * register a validator and merge extra messages from JSON, which a box then shows. The second test
 * checks MessagePresenter's static builders for tips, error and correct HTML, and an instance
 * bound to an owner widget that writes into a div after it.
 */
package com.evsaro.tg.widget.client.validate;

import com.evsaro.tg.widget.client.validate.message.ValidationMessages;
import com.evsaro.tg.widget.client.validate.validator.Validator;
import com.evsaro.tg.widget.client.validate.validator.ValidatorRepository;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

public class ValidatorRepositoryTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testEveryValidatorHasItsMessageAndCallersCanAddTheirOwn() {
		String[] names = {"required", "email", "userName", "postalCode", "tel", "mobile", "emailPre", "telephone", "qq",
				"dateInput", "stringLengthWithChinese", "length", "address", "budget", "contactPersonName"};
		for (String name : names) {
			String key = ValidatorRepository.getValidator(name).defaultErrorMessageKey();
			// A null key is allowed; a non-null key must have non-empty text, so an empty result
			// marks a missing entry.
			assertTrue(name, key == null || !ValidationMessages.getMessage(key).isEmpty());
		}
		assertEquals("", ValidationMessages.getMessage("noSuchKey"));
		// A rule added under a new name is found by setValidator like the built-in ones.
		ValidatorRepository.addValidator("evenLength", new Validator() {
			public boolean validate(String value) {
				return value.length() % 2 == 0;
			}

			public String defaultErrorMessageKey() {
				return "evenLengthError";
			}
		});
		JSONObject more = new JSONObject();
		more.put("evenLengthError", new JSONString("长度须为偶数"));
		// Merging adds the text for the new key so the box can show it.
		ValidationMessages.mergeMessge(more);
		ValidationTextBox box = new ValidationTextBox();
		box.setValidator("evenLength");
		box.setAutoAddErrorDiv(true);
		RootPanel.get().add(box);
		box.setValue("abc");
		assertFalse(box.validate());
		assertEquals("长度须为偶数", box.getElement().getNextSiblingElement().getInnerText());
	}

	public void testMessagePresenterFormats() {
		Element div = Document.get().createDivElement();
		MessagePresenter.buildTips(div, "提示");
		assertEquals("<span class=\"tips-word\">提示</span>", div.getInnerHTML());
		// A blank error leaves the earlier tips text in place.
		MessagePresenter.buildError(div, " ");
		assertEquals("提示", div.getInnerText());
		MessagePresenter.buildError(div, "错误");
		assertEquals("<span class=\"tips-error\">错误</span>", div.getInnerHTML());
		// A null element is accepted without throwing.
		MessagePresenter.buildCorrect(null, "");
		MessagePresenter.buildCorrect(div, "");
		assertEquals("<span class=\"tips-correct\"></span>", div.getInnerHTML());

		Label owner = new Label();
		RootPanel.get().add(owner);
		MessagePresenter presenter = new MessagePresenter(owner);
		presenter.setAutoAddErrorDiv(true);
		presenter.setEscapeFormat(true);
		presenter.setErrorMessageKey("regionIsNotNull");
		// With no validator to name a key, the presenter uses its own error key's text, written
		// into the auto-added div after the owner.
		presenter.showError((Validator) null);
		Element shown = owner.getElement().getNextSiblingElement();
		assertEquals("请选择投放地域", shown.getInnerHTML());
		// reset empties the shown div.
		presenter.reset();
		assertEquals("", shown.getInnerHTML());
		try {
			// A presenter needs an owner; null is refused with IllegalArgumentException.
			new MessagePresenter(null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
