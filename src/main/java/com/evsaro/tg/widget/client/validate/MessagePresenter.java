/*
 * Shows tip, error and correct messages for one owner widget. The show and reset methods set the
 * owner's border, then write into a message element that is either found by id or created right
 * after the owner. Text comes in directly or from keys resolved through ValidationMessages, and
 * validators can be mapped to their own error keys. escapeFormat chooses between raw HTML with an
 * inline color and text wrapped in a styled span by buildTips, buildError or buildCorrect. Keys,
 * the div id and the flags are set through setters before the show methods run, and an auto-added
 * div needs the owner to already have a parent element.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;
import com.evsaro.tg.widget.client.validate.validator.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Description: <br/>
 * message send to this class's method must be String builded already.
 * In other word, message sent to this must be de-escaped, just like: "&nbsp;"
 * 
 */
public class MessagePresenter {
    /**
     * default tips color for CMVP: #9f9f9f;<br/>
     */

    private String defaultTipsColor = "#9f9f9f";
    /**
     * default border color: 1px solid #aaa
     */
    private String defaultBorderColor = "1px solid #aaa";

    /**
     * error tips color for CMVP:#d40000
     */
    private String errorTipsColor = "#d40000";
    /**
     * error border color: 1px solid #d40000
     */
    private String errorBorderColor = "1px solid #d40000";

    /**
     * Fallback keys resolved through ValidationMessages when a show call gets null or blank text;
     * tipMessageKey also supplies the text for showTips().
     */
    private String tipMessageKey;
    private String errorMessageKey;
    /**
     * Id of an existing element to write messages into; it is looked up afresh on every call, so
     * the element may be added to the page later.
     */
    private String messageDivId;
    private Widget messageOwner;
    /**
     * Div created by getMessageDiv when autoAddErrorDiv is on; it is created once and reused, and
     * only used when no element matches messageDivId.
     */
    private Element messageDiv;

    /**
     * Maps a validator to the message key used by showError(Validator); lookups depend on the
     * Validator's own equals and hashCode.
     */
    private Map<Validator, String> validatorAndMessageKeyMap = new HashMap<Validator, String>();

    /**
     * When true, text goes into the div as raw HTML with an inline color; when false, buildTips or
     * buildError wrap it in a span whose class carries the style.
     */
    private boolean escapeFormat;

    /**
     * Lets getMessageDiv create a div and insert it after the owner when no messageDivId element
     * exists; off by default.
     */
    private boolean autoAddErrorDiv;

    public boolean isAutoAddErrorDiv() {
        return autoAddErrorDiv;
    }

    public void setAutoAddErrorDiv(boolean autoAddErrorDiv) {
        this.autoAddErrorDiv = autoAddErrorDiv;
    }

    /**
     * make sure the message owner's parent has added into Document 
     * @param messageOwner
     * @throws IllegalArgumentException
     */
    public MessagePresenter(Widget messageOwner){
        // buildCorrect() reads the owner without its own null check, so it depends on this guard.
        if(messageOwner == null){
            throw new IllegalArgumentException("消息展示器需要提供Widget参数");
        }
        this.messageOwner = messageOwner;
    }

    /**
     * Description: show the message which specified by param of tipMessageKey(method {@link #setTipMessageKey(String)}).
     */
    public void showTips(){
        // showTips(String) looks up the same key again if this text comes back null or blank.
        showTips(ValidationMessages.getMessage(tipMessageKey));
    }

    /**
     * Description: show user the tips, 
     */
    public void showTips(String message) {
        if(messageOwner == null){
            return;
        }
        if(message == null || message.trim().isEmpty()){
            message = ValidationMessages.getMessage(tipMessageKey);
        }
        // The border is set before the div check, so the owner is restyled even when there is no
        // message element to write to.
        DOM.setStyleAttribute(messageOwner.getElement(), "border", defaultBorderColor);
        if(getMessageDiv(messageOwner.getElement()) == null){
            return;
        }
        if(escapeFormat){
            DOM.setStyleAttribute(getMessageDiv(messageOwner.getElement()), "color", defaultTipsColor);
            getMessageDiv(messageOwner.getElement()).setInnerHTML(message);
        }else{
            // For example, the text Required ends up wrapped in a span with class tips-word.
            buildTips(getMessageDiv(messageOwner.getElement()), message);
        }
    }

    /**
     * Description: show user the error message,
     */
    public void showError(Validator validator) {
        if(messageOwner == null){
            return;
        }
        // Without a validator, the general error key is used; with one, only the key mapped to
        // that validator is used.
        String messageKey = errorMessageKey;
        if(validator != null){
            messageKey = validatorAndMessageKeyMap.get(validator);
        }
        String message = ValidationMessages.getMessage(messageKey);
        showError(message);
    }

    /**
     * Description: show user the error message which is non-format,
     */
    public void showError(String message) {
        if(messageOwner == null){
            return;
        }
        if(message == null || message.trim().isEmpty()){
            message = ValidationMessages.getMessage(errorMessageKey);
        }
        // As in showTips, the red border is applied even when no message element exists.
        DOM.setStyleAttribute(messageOwner.getElement(), "border", errorBorderColor);
        if(getMessageDiv(messageOwner.getElement()) == null){
            return;
        }
        if(escapeFormat){
            getMessageDiv(messageOwner.getElement()).setInnerHTML(message);
            DOM.setStyleAttribute(getMessageDiv(messageOwner.getElement()), "color", errorTipsColor);
        }else{
            buildError(getMessageDiv(messageOwner.getElement()), message);
        }
    }

    /**
     * Description: Clear the tips, and set the style of txtBox to default
     */
    public void reset() {
        if(messageOwner == null){
            return;
        }
        // Restores the default border, then empties the div. In escape mode its color goes back to
        // the tips gray; otherwise an empty value removes the inline color.
        DOM.setStyleAttribute(messageOwner.getElement(), "border", defaultBorderColor);
        if(getMessageDiv(messageOwner.getElement()) == null){
            return;
        }
        getMessageDiv(messageOwner.getElement()).setInnerHTML("");
        if(escapeFormat){
            DOM.setStyleAttribute(getMessageDiv(messageOwner.getElement()), "color", defaultTipsColor);
        }else{
            DOM.setStyleAttribute(getMessageDiv(messageOwner.getElement()), "color", "");
        }
    }

    /**
     * Resolution order: first an element with id messageDivId, then the cached messageDiv. When
     * autoAddErrorDiv is on, that div is created on first need as the owner element's next
     * sibling. The method returns null when no id matches and no div was ever made, and callers
     * then skip writing text.
     */
    private Element getMessageDiv(Element addMessageAfterElement) {
        if(messageDivId != null && !messageDivId.trim().equals("")){
            Element existedMessageDiv = DOM.getElementById(messageDivId);
            if(existedMessageDiv != null){
                return existedMessageDiv;
            }
        }
        if(autoAddErrorDiv && messageDiv == null){
            messageDiv = Document.get().createDivElement();
            if(addMessageAfterElement != null){
                // insertAfter works on the owner's parent element, so the owner must already be
                // attached to one.
                addMessageAfterElement.getParentElement().insertAfter(messageDiv, addMessageAfterElement);
            }
        }
        return messageDiv;
    }

    /**
     * build the tips format
     * @param tips
     */
    public static void buildTips(Element element, String tips){
        // Drops the element's current class so that only the span's class styles the message.
        if(element.getClassName() != null && element.getClassName().length() > 0){
            element.removeClassName(element.getClassName());
        }
        // Blank tips return after the class is cleared, leaving the previous inner HTML in place.
        if(tips == null || tips.trim().equals("")){
            return;
        }
        StringBuilder result = new StringBuilder();
        result.append("<span class=\"tips-word\">");
        result.append(tips);
        result.append("</span>");
        element.setInnerHTML(result.toString());
    }

    /**
     * build the error format
     * @param message
     */
    public static void buildError(Element element, String message){
        if(element.getClassName() != null && element.getClassName().length() > 0){
            element.removeClassName(element.getClassName());
        }
        if(message == null || message.trim().equals("")){
            return;
        }
        StringBuilder result = new StringBuilder();
        result.append("<span class=\"tips-error\">");
        result.append(message);
        result.append("</span>");
        element.setInnerHTML(result.toString());
    }

    /**
     * build the correct format
     * @param msg
     */
    public static void buildCorrect(Element msgDiv, String msg){
        // Unlike buildTips and buildError, the span is written without checking whether msg is
        // empty.
        if(msgDiv == null){
            return;
        }
        if(msgDiv.getClassName()!=null && msgDiv.getClassName().length()>0){
            msgDiv.removeClassName(msgDiv.getClassName());
        }
        StringBuilder result = new StringBuilder();
        result.append("<span class=\"tips-correct\">");
        result.append(msg);
        result.append("</span>");
        msgDiv.setInnerHTML( result.toString());
    }

    /**
     * set correct message when message owner is validated.
     * but if {@link #escapeFormat} has set true, then method will do nothing
     */
    public void buildCorrect(){
        // In escape mode the div is left untouched; otherwise its content is replaced by an empty
        // tips-correct span.
        if(!escapeFormat){
            Element msgDiv = getMessageDiv(messageOwner.getElement());
            if(msgDiv == null){
                return;
            }
            if(msgDiv.getClassName() != null && msgDiv.getClassName().length() > 0){
                msgDiv.removeClassName(msgDiv.getClassName());
            }
            msgDiv.setInnerHTML("<span class=\"tips-correct\"></span>");
        }
    }

    public void setTipMessageKey(String tipMessageKey) {
        this.tipMessageKey = tipMessageKey;
    }

    public void setErrorMessageKey(String errorMessageKey) {
        this.errorMessageKey = errorMessageKey;
    }

    public void setMessageDivId(String messageDivId) {
        this.messageDivId = messageDivId;
    }

    /**
     * @return the tipMessageKey
     */
    public String getTipMessageKey() {
        return tipMessageKey;
    }

    /**
     * @return the errorMessageKey
     */
    public String getErrorMessageKey() {
        return errorMessageKey;
    }

    /**
     * @return the messageDivId
     */
    public String getMessageDivId() {
        return messageDivId;
    }

    /**
     * @return the validatorAndMessageKeyMap
     */
    public Map<Validator, String> getValidatorAndMessageKeyMap() {
        // Returns the map object itself, so callers can register validator keys by putting entries
        // into it.
        return validatorAndMessageKeyMap;
    }

    /**
     * @param validatorAndMessageKeyMap the validatorAndMessageKeyMap to set
     */
    public void setValidatorAndMessageKeyMap(Map<Validator, String> validatorAndMessageKeyMap) {
        this.validatorAndMessageKeyMap = validatorAndMessageKeyMap;
    }

    public void setEscapeFormat(boolean escapeFormat) {
        this.escapeFormat = escapeFormat;
    }
}
