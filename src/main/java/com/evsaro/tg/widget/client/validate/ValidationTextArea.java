/*
 * A GWT text area that checks its own input against validators named in a config string and
 * reports the result in two ways: through a MessagePresenter and as ShowValidateMessageEvents
 * fired from the widget. The config is parsed into three things: an ordered validator set, a
 * params map and a validator-to-message-key map. Parsing happens on load, or at once when the
 * config is set while the area is attached. Blur validates non-empty text, and focus shows tips;
 * the shared isInputError flag decides whether those handlers may clear a shown error. Blur
 * handlers added from outside sit on a private bus and run only after a pass, and Enter is
 * cancelled on key down.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.TextArea;
import com.evsaro.tg.widget.client.Recover;
import com.evsaro.tg.widget.client.validate.event.HasValidateMessageHandlers;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent.ValidateMessageType;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;
import com.evsaro.tg.widget.client.validate.validator.RegexValidator;
import com.evsaro.tg.widget.client.validate.validator.Validator;
import com.evsaro.tg.widget.client.validate.validator.ValidatorRepository;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ValidationTextArea extends TextArea implements HasValidator,HasValidateMessageHandlers,Recover,HasFocusWidget {
	private String pattern;
	private String validatorConfig;

	/**
	 * Validators are kept in config order (a LinkedHashSet), so doValidate tries them as written
	 * and reports the first failure. The set stays null until parseValidator first runs, from
	 * onLoad or from setValidator while attached.
	 */
	private Set<Validator> requiredValidator;
	/**
	 * Private bus for the handlers given through addBlurHandler; the internal blur handler fires
	 * it only when non-empty text passes validate.
	 */
	private HandlerManager validationEventBus = new HandlerManager(this);
	private MessagePresenter messagePresenter = new MessagePresenter(this);
	/**
	 * Set by any validator or pattern failure and by showError, and cleared at the start of
	 * doValidate, by showTips and by reset. The focus handler does nothing while it is set, and on
	 * empty text the blur handler keeps it when keepError is true.
	 */
	private boolean isInputError = false;
	/**
	 * Keyed by repository instance, so a name listed twice keeps the params of its last entry;
	 * parseValidator overwrites entries but never removes them.
	 */
	private Map<Validator, String> validatorParams = new HashMap<Validator, String>(); //验证器的参数
	private boolean doReset = true;//每次调用recorver方法是否会重置
	private boolean keepError = false;//当输入值为空时是否不会提示正常状态
	private String tipsMessageKey;
	private String errorMessageKey;
	private boolean blurBound = false;//onLoad每次attach都会运行，处理器只绑定一次
	/**
	 * Set once bindFocusHandler has added its handler.
	 */
	private boolean focusBound = false;
	
	public ValidationTextArea(){
		// Bound in the constructor rather than in onLoad, so the Enter filter is added once per
		// instance.
		addKeyHandler();
	}
	@Override
	public HandlerRegistration addBlurHandler(final BlurHandler handler) {
		// Outside handlers go to the private bus, not to the DOM: a handler added here runs when
		// the user leaves the area with text that passes, but not on empty text or on a failed
		// check.
		return validationEventBus.addHandler(BlurEvent.getType(), handler);
	}
	
	/**
	 * 设置recover方法是否会重置，在一些页面需要恢复的时候，不能重置
	 * @param doReset
	 */
	public void setReset(boolean doReset){
		this.doReset = doReset;
	}
	
	/**
	 * 设置当输入为空时是否为不正常状态，如果为true，当输入结果为空时，不会提示正常状态
	 * @param keepError
	 */
	public void setKeepError(boolean keepError){
		this.keepError = keepError;
	}
	
	
	public void setPattern(final String pattern) {
		this.pattern = pattern;
	}

	public void setTipMessageKey(final String tipMessageKey) {
		this.tipsMessageKey = tipMessageKey;
		messagePresenter.setTipMessageKey(tipMessageKey);
	}

	public void setErrorMessageKey(final String errorMessageKey) {
		this.errorMessageKey = errorMessageKey;
		messagePresenter.setErrorMessageKey(errorMessageKey);
	}

	public void setMessageDivId(final String messageDivId) {
		messagePresenter.setMessageDivId(messageDivId);
	}

	public void setEscapeFormat(final boolean escapeFormat) {
		messagePresenter.setEscapeFormat(escapeFormat);
	}

	public void setAutoAddErrorDiv(final boolean autoAddErrorDiv) {
		messagePresenter.setAutoAddErrorDiv(autoAddErrorDiv);
	}

	@Override
	public boolean validate() {
		boolean validateResult = false;
		// Only a config that contains the required validator sends empty input through doValidate;
		// otherwise "" clears any message and counts as valid. Whitespace-only text is not ""
		// here, so it is validated.
		if (requiredValidator.contains(ValidatorRepository
				.getValidator("required"))) {
			validateResult = doValidate();
		} else {
			if (getValue() == null || getValue().equals("")) {
				ShowValidateMessageEvent.fire(this, null,ValidateMessageType.Reset);
				messagePresenter.reset();
				validateResult = true;
			} else {
				validateResult = doValidate();
			}
		}
		return validateResult;
	}

	private boolean doValidate() {
		// A hidden or disabled area passes without touching isInputError or the shown message.
		if (!isVisible() || !isEnabled()){
			return true;
		}
		isInputError = false;
		Validator failureValidator = null;
		if (requiredValidator != null && requiredValidator.size() > 0) {
			for (final Validator validator : requiredValidator) {
				// Each validator gets the params of its own entry again, since the repository
				// shares one instance per name. For "length(2;20),required" length gets "2;20".
				validator.setParams(validatorParams.get(validator));
				// The loop stops at the first failure, so only the first failing validator in
				// config order is reported and the later ones are not run.
				if (!validator.validate(getValue())) {
					failureValidator = validator;
					break;
				}
			}
		}
		if (failureValidator != null) {
			isInputError = true;
			messagePresenter.showError(failureValidator);
			// The key comes from the map built by parseValidator; when there is no entry, the
			// widget-wide errorMessageKey supplies the event text.
			final String messageKey = messagePresenter.getValidatorAndMessageKeyMap().get(failureValidator);
			if(messageKey == null){
				ShowValidateMessageEvent.fire(this,ValidationMessages.getMessage(errorMessageKey), ValidateMessageType.Error);
			}else{
				ShowValidateMessageEvent.fire(this,ValidationMessages.getMessage(messageKey), ValidateMessageType.Error);
			}
			return false;
		}
		// The regex is checked only after every validator passes; its failure shows an empty
		// message on both paths.
		if (pattern != null && !pattern.trim().equals("")
				&& !RegexValidator.isMatchRegExp(pattern, getValue())) {
			isInputError = true;
			messagePresenter.showError("");
			ShowValidateMessageEvent.fire(this, "",ValidateMessageType.Error);
			return false;
		}
		// The presenter is reset directly, not through reset(), so this happens even when doReset
		// is false.
		ShowValidateMessageEvent.fire(this, null,ValidateMessageType.Reset);
		messagePresenter.reset();
		return true;
	}

	public String getValidator() {
		return validatorConfig;
	}

	public void setValidator(final String validator) {
		validatorConfig = validator;
		// While detached, the config is only stored, and onLoad parses it at the next attach.
		if(isAttached()){
			parseValidator();
		}
	}

	@Override
	protected void onLoad() {
		// Runs on every load and rebuilds the validator set from the current config.
		parseValidator();
		if (!blurBound) {
			blurBound = true;
			bindBlurHandler();
		}
		bindFocusHandler();
	}
	
	private void parseValidator(){
		// The set is cleared first, so a blank config leaves no validators, while the message-key
		// map stays as the last parse left it.
		initRequiredValidator();
		if ((validatorConfig == null) || (validatorConfig.trim().equals(""))) {
			return;
		}
		final Map<Validator, String> messageMap = new HashMap<Validator, String>();// 用来存放验证器和该验证器对应的错误提示
		boolean useErrorMessageKey = true;
		final String[] configValidatorNames = validatorConfig.split(",");
		for (final String validatorConfigName : configValidatorNames) {
			if ((validatorConfigName == null)
					|| (validatorConfigName.trim().equals(""))) {
				continue;
			}
			// Splitting on ":" gives the name and key; an entry with two colons, such as "a:b:c",
			// gets name "a" and keeps the empty key.
			final String[] validatorAndMessageKey = validatorConfigName
					.split(":");
			// 先把配置表达式分割为验证器和出错时候使用的提示，例如：required:requiredNotify
			String validatorName = validatorAndMessageKey[0];
			String messageKey = "";
			String params = "";
			if (validatorAndMessageKey.length == 2) {
				messageKey = validatorAndMessageKey[1];
			}
			// Brackets are searched in the whole entry: for "length(2;20):lenKey" the left bracket
			// is at 6 and the right at 11, giving name "length" and params "2;20". An entry with
			// ")" before "(", with no ")", or with "(" at index 0 is skipped.
			if(validatorName.contains("(")){
				final int leftBracketIndex = validatorConfigName.lastIndexOf("(");
				final int rightBracketIndex = validatorConfigName.lastIndexOf(")");
				if(rightBracketIndex < leftBracketIndex || leftBracketIndex < 1){
					continue;
				}
				validatorName = validatorConfigName.substring(0,leftBracketIndex);
				params  = validatorConfigName.substring(leftBracketIndex+1,rightBracketIndex);
			}
			
			if ((validatorName == null) || (validatorName.isEmpty())) {
				continue;
			}
			final Validator configValidator = ValidatorRepository.getValidator(validatorName);
			// Names the repository does not know are dropped without any message.
			if (configValidator == null) {
				continue;
			}
			requiredValidator.add(configValidator);
			validatorParams.put(configValidator, params);
			if ((messageKey == null) || (messageKey.isEmpty())) {
				messageMap.put(configValidator,configValidator.defaultErrorMessageKey());
			} else {
				messageMap.put(configValidator, messageKey);
				// One custom key anywhere keeps the default keys of the other entries and turns
				// off the shared key below.
				useErrorMessageKey = false;
			}
		}
		// 如果所有的验证器都没使用自定义错误提示信息，而且有统一的错误提示可以采 用
		if (useErrorMessageKey && messagePresenter.getErrorMessageKey() != null && !messagePresenter.getErrorMessageKey().trim().equals("")) {
      // For example, "required,length(2;20)" with error key "formErr" maps both validators to
      // "formErr".
      for (final Map.Entry<Validator, String> entry : messageMap.entrySet()) {
        entry.setValue(messagePresenter.getErrorMessageKey());
      }
		}
		messagePresenter.setValidatorAndMessageKeyMap(messageMap);
	}
	
	private void initRequiredValidator(){
		if(requiredValidator == null){
			requiredValidator = new LinkedHashSet<Validator>();
		}else{
			requiredValidator.clear();
		}
	}

	private void bindFocusHandler() {
		// The tip key is read at load, so setting it later binds no focus handler until the next
		// attach. Once bound, the handler is not bound again.
		if (focusBound || (messagePresenter.getTipMessageKey() == null)
				|| (messagePresenter.getTipMessageKey().trim().equals(""))) {
			return;
		}
		focusBound = true;
		addFocusHandler(new FocusHandler() {
			@Override
			public void onFocus(final FocusEvent event) {
				// While an error is flagged, focus leaves the shown error in place.
				if(!isInputError ){
					// Empty text shows the tip text of tipsMessageKey; non-empty text clears any
					// message.
					if( getValue().trim().isEmpty()){
						showTips(null);
					}else{
						ShowValidateMessageEvent.fire((ValidationTextArea)event.getSource(), null,ValidateMessageType.Reset);
						messagePresenter.reset();
					}
				}
			}
		});
	}

	private void bindBlurHandler() {
		super.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(final BlurEvent event) {
				final TextArea textArea = ((TextArea) event.getSource());
				// The value is trimmed, so whitespace-only text counts as empty here and is not
				// validated.
				if (textArea.getValue().trim().isEmpty()) {
					// With keepError set, an error already shown stays on empty text; otherwise
					// the area returns to the neutral state.
					if(!(keepError && isInputError)){
						isInputError = false;
						ShowValidateMessageEvent.fire((ValidationTextArea)event.getSource(), null,ValidateMessageType.Reset);
						messagePresenter.reset();
					}
				} else {
					// Outside blur handlers run only here, after a pass, and the correct mark
					// follows.
					if (validate()) {
						validationEventBus.fireEvent(event);
						messagePresenter.buildCorrect();
					}
				}
			}
		});
	}

	public boolean isInputError() {
		return isInputError;
	}

	public void setInputError(final boolean isInoutError) {
		this.isInputError = isInoutError;
	}


	@Override
	protected void onAttach() {
		super.onAttach();
		// super.onAttach runs onLoad first, so validators are parsed before recover clears the
		// text; with doReset false, both text and state are kept.
		recover("");
	}

	@Override
	public void recover(final String value) {
		if(!doReset){
			return ;
		}
		reset();
		this.setValue(value);
	}

	public void showError(String message) {
		isInputError = true;
		// A blank message falls back to the text of errorMessageKey, and the same text goes to
		// listeners and to the presenter.
		if(message == null || message.trim().isEmpty()){
			message = ValidationMessages.getMessage(errorMessageKey);
		}
		ShowValidateMessageEvent.fire(this, message, ValidateMessageType.Error);
		messagePresenter.showError(message);
	}

	public void showTips(String message) {
		if(message == null || message.trim().isEmpty()){
			message = ValidationMessages.getMessage(tipsMessageKey);
		}
		ShowValidateMessageEvent.fire(this, message, ValidateMessageType.Tips);
		// Showing tips clears the error flag, so the next focus may show them again.
		isInputError = false;
		messagePresenter.showTips(message);
	}

	@Override
	public void reset() {
		// With doReset false this does nothing, so both the flag and the shown message survive.
		if(isReset()){
			isInputError = false;
			messagePresenter.reset();
		}
	}
	@Override
	public HandlerRegistration addMessageHandler(ShowValidateMessageHandler handler) {
		return addHandler(handler, ShowValidateMessageEvent.getType());
	}

	public void setRows(int row){
		// Firefox gets one visible line fewer: setRows(4) gives 3 lines there and 4 elsewhere.
		final boolean isFireFox = Window.Navigator.getUserAgent().toLowerCase().contains("firefox");
		super.setVisibleLines(isFireFox?row-1:row);
	}
	
	// 屏蔽回车键输入
	private void addKeyHandler() {
		addKeyDownHandler(new KeyDownHandler() {
			@Override
			public void onKeyDown(KeyDownEvent event) {
				// Enter is cancelled, so line breaks cannot be typed from the keyboard.
				if(event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
					((TextArea)event.getSource()).cancelKey();
				}
				
			}
		});
	}
	
	@Override
	public boolean isReset() {
		return doReset;
	}
	@Override
	public void onFocus(boolean focus) {
		// Focus requests from outside go straight to setFocus on the widget.
		setFocus(focus);
	}
}
