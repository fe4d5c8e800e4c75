/*
 * A GWT text box that checks its own input against validators named in a config string and shows
 * the result in two ways: through a MessagePresenter and as ShowValidateMessageEvents fired from
 * the box. The config is parsed into an ordered validator set and a validator-to-message-key map,
 * on load or at once when set while attached. Each entry's params are set on the validator
 * instance the repository returns. Blur validates non-empty text, focus shows tips, and the
 * isInputError flag decides whether those handlers may clear a shown error. Outside blur handlers
 * sit on a private bus and run only after a pass, and the correct mark appears only when
 * showCorrectIco is set.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.TextBox;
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

/**
 * <p>
 * 该文本框组件可以给它设置一个或多个验证规则, 这些规则将在进行表单验证时被引用。配置语法如下：
 * </p>
 * 
 * <pre>
 *     ValidationTextBox textBox = new ValidationTextBox();
 *     textBox.setValidator(&quot;required:requiredNotify&quot;);
 * </pre>
 */
public class ValidationTextBox extends TextBox implements HasValidator,HasValidateMessageHandlers,Recover,HasFocusWidget {

	private String pattern;
	private String validatorConfig;

	/**
	 * Validators are kept in config order (a LinkedHashSet), so doValidate reports the first
	 * failure as written. The set stays null until parseValidator first runs, from onLoad or from
	 * setValidator while attached.
	 */
	private Set<Validator> requiredValidator;
	/**
	 * Private bus for the handlers given through addBlurHandler; the internal blur handler fires
	 * it only when non-empty text passes validate.
	 */
	private HandlerManager validationEventBus = new HandlerManager(this);
	/**
	 * Protected, so subclasses reach the same presenter that validation writes to.
	 */
	protected MessagePresenter messagePresenter = new MessagePresenter(this);
	/**
	 * Set by any validator or pattern failure and by showError, and cleared by doValidate,
	 * showTips and reset. Focus does nothing while it is set, and blur keeps it on empty text when
	 * keepError is true.
	 */
	private boolean isInputError = false;
	private boolean doReset = true;//每次调用recorver方法是否会重置
	private boolean keepError = false;//当输入值为空时是否不会提示正常状态
	private boolean showCorrectIco = false;//当验证通过时，是否在控件右侧标记正确图标
	private String tipsMessageKey;
	private String errorMessageKey;
	private boolean blurBound = false;//onLoad每次attach都会运行，处理器只绑定一次
	/**
	 * Set once bindFocusHandler has added its handler.
	 */
	private boolean focusBound = false;
	
	@Override
	public HandlerRegistration addBlurHandler(final BlurHandler handler) {
		// Outside handlers go to the private bus, not the DOM, so they run only after a non-empty
		// value passes on blur.
		return validationEventBus.addHandler(BlurEvent.getType(), handler);
	}
	
	public void setShowCorrectIco(boolean showCorrectIco) {
		this.showCorrectIco = showCorrectIco;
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
	
	/**
	 * <p>
	 * 使用正则表达式验证该输入框的输入是否合法。
	 * </p>
	 * 
	 * @param pattern
	 */
	public void setPattern(final String pattern) {
		this.pattern = pattern;
	}

	// 设置输入提示信息
	public void setTipMessageKey(final String tipMessageKey) {
		this.tipsMessageKey = tipMessageKey; 
		messagePresenter.setTipMessageKey(tipMessageKey);
	}

	// 设置错误提示信息
	public void setErrorMessageKey(final String errorMessageKey) {
		this.errorMessageKey = errorMessageKey;
		messagePresenter.setErrorMessageKey(errorMessageKey);
	}

	// 设置提示信息显示区域的id
	public void setMessageDivId(final String messageDivId) {
		messagePresenter.setMessageDivId(messageDivId);
	}

	/**
	 * <p>
	 * 标记是否需要将配置的提示语进行html编码。
	 * </p>
	 * 
	 * @param escapeFormat
	 */
	public void setEscapeFormat(final boolean escapeFormat) {
		messagePresenter.setEscapeFormat(escapeFormat);
	}

	/**
	 * <p>
	 * 检测到非法的字段输入时，是否自动在该输入框旁边添加提示div
	 * </p>
	 * 
	 * @param autoAddErrorDiv
	 */
	public void setAutoAddErrorDiv(final boolean autoAddErrorDiv) {
		messagePresenter.setAutoAddErrorDiv(autoAddErrorDiv);
	}

	
	@Override
	public boolean validate() {   
		boolean validateResult = false;
		// Only a config that contains the required validator sends empty input through doValidate;
		// otherwise "" clears any message and counts as valid. Whitespace-only text is not "" here
		// and is validated.
		if (requiredValidator.contains(ValidatorRepository.getValidator("required"))) {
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

	/**
	 * 如果是隐藏或者disabled状态就不再继续
	 */
	protected boolean canValidate(){
		// Overridable; doValidate treats false as a pass that leaves isInputError and the shown
		// message untouched.
		if(isVisible()&&isEnabled()){
			return true;
		}
		return false;
	}
	
	private boolean doValidate() {
		if(!canValidate()){
			return true;
		}
		isInputError = false;
		Validator failureValidator = null;
		if (requiredValidator != null && requiredValidator.size() > 0) {
			for (final Validator validator : requiredValidator) {
				// Params are not set again here, so each validator checks with whatever params its
				// instance last received. The loop stops at the first failure.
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
			// gets name "a" and the empty key.
			final String[] validatorAndMessageKey = validatorConfigName
					.split(":");
			// 先把配置表达式分割为验证器和出错时候使用的提示，例如：required:requiredNotify
			String validatorName = validatorAndMessageKey[0];
			String messageKey = "";
			String params = "";
			if (validatorAndMessageKey.length == 2) {
				messageKey = validatorAndMessageKey[1];
			}
			// Brackets are searched in the whole entry: for "range(1;9):k" the left bracket is at
			// 5 and the right at 9, giving name "range" and params "1;9". An entry with no ")",
			// with ")" first, or with "(" at index 0 is skipped.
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
			// Params go onto the returned instance now, so a name listed twice keeps the params of
			// its last entry.
			configValidator.setParams(params); 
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
      // For example, "required,range(1;9)" with error key "formErr" maps both validators to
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
		// The tip key is checked at load, so a key set afterwards adds no focus handler until the
		// next attach. Once bound, the handler is not bound again.
		if (focusBound || (messagePresenter.getTipMessageKey() == null) || (messagePresenter.getTipMessageKey().trim().equals(""))) {
			return;
		}
		focusBound = true;
		addFocusHandler(new FocusHandler() {
			@Override
			public void onFocus(final FocusEvent event) {
				if(!isInputError ){
					// Runs only while no error is flagged: empty text shows the tip of
					// tipsMessageKey, and other text clears any message.
					if( getValue().trim().isEmpty()){
						showTips(null);
					}else{
						ShowValidateMessageEvent.fire((ValidationTextBox)event.getSource(), null,ValidateMessageType.Reset);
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
				final TextBox textBox = ((TextBox) event.getSource());
				// The value is trimmed, so whitespace-only text counts as empty and is not
				// validated.
				if (textBox.getValue().trim().isEmpty()) {
					// With keepError set, an error already shown stays on empty text; otherwise
					// the box returns to the neutral state.
					if(!(keepError && isInputError)){
						isInputError = false;
						ShowValidateMessageEvent.fire((ValidationTextBox)event.getSource(), null,ValidateMessageType.Reset);
						messagePresenter.reset();
					}
				} else {
					if (validate()) {
						// Outside blur handlers run only here, after a pass.
						validationEventBus.fireEvent(event);
						// The correct mark is opt-in, unlike in the blur flow of the text area.
						if(showCorrectIco){
							messagePresenter.buildCorrect();
						}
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
		// Unlike recover, attaching clears only the error state and keeps the text; super.onAttach
		// has already run onLoad, so the config is parsed first.
		reset();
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

	public void showCorrect(){
		// Does nothing unless showCorrectIco is set.
		if(showCorrectIco){
			messagePresenter.buildCorrect();
		}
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
		// With doReset false this does nothing, so the flag and the shown message survive both
		// attach and recover.
		if(isReset()){
			isInputError = false;
			messagePresenter.reset();
		}
	}

    @Override
    public HandlerRegistration addMessageHandler(ShowValidateMessageHandler handler) {
        return addHandler(handler, ShowValidateMessageEvent.getType());
    }
    
	@Override
	public boolean isReset() {
		return doReset;
	}
	@Override
	public void onFocus(boolean focus) {
		// Focus requests from outside go straight to setFocus on the box.
		setFocus(focus);
	}
}
