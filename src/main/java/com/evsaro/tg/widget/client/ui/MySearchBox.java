/*
 * A search control that puts a match-type list (values "0" and "1"), a text box and a search
 * button in one panel. isExact and setExact read and write the list, and getSearchWord reads the
 * box. initTextBoxHandler adds an in-box placeholder that is cleared on click, restored on blur
 * and reported as an empty word by getSearchWord. reset acts only after setReset(true) has been
 * called.
 */
package com.evsaro.tg.widget.client.ui;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.evsaro.tg.widget.client.Reset;

public class MySearchBox extends FlowPanel  implements  Reset{
	private MyListBox matchType = new MyListBox();
	private Button button = new Button("");
	private TextBox textBox = new  TextBox();
	/**
	 * Placeholder text set by initTextBoxHandler, and null until then; getSearchWord and the click
	 * and blur handlers compare against it.
	 */
	private String textDefaultValue;
	private static final String MYSEARCHBOX = "complex-input";
	private static final String MYSEARCHBOX_INPUT = "text-input tgray";
	private static final String MYSEARCHBOX_BUTTON = "btn-search";
	public MySearchBox() {
		this.setStyleName(MYSEARCHBOX);
		matchType.addLevel1Item("模糊", "0");
		matchType.addLevel1Item("精确", "1");
		this.add(matchType);
		this.add(textBox);
		this.add(button);
		textBox.setStyleName(MYSEARCHBOX_INPUT);
		button.setStyleName(MYSEARCHBOX_BUTTON);
		matchType.getPopupPanel().getElement().getStyle().setWidth(43, Style.Unit.PX);

	}
	
	public boolean isExact(){
		// Value "1" is exact and anything else, including an empty selection, counts as fuzzy.
		return "1".equals(matchType.getValue());
	}
	
	public void setTextSytleAndValue(String sytleName,String value){
		textBox.setText(value);
		// The early return sets the text but adds no style class when the name is empty.
		if("".equals(sytleName)){
			return;
		}
		textBox.addStyleName(sytleName);
	}
     
	public void addSearchHandler(ClickHandler handler){
		button.addClickHandler(handler);
		
	}
	

	public void initTextBoxHandler(final String value) {
		// The handlers below read this field when an event fires, so a later call changes the
		// placeholder they compare against. Each call also adds another click and blur pair.
		textDefaultValue = value;
		textBox.setText(value);
		textBox.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	// The gray class is removed on every click. The text is cleared only when it still
            	// equals the placeholder exactly, untrimmed.
            	textBox.removeStyleName("tgray");
            	if(textBox.getValue().equals(textDefaultValue)){
            		textBox.setText("");
            	}
               
            }
        });
		
		textBox.addBlurHandler(new BlurHandler(){

			@Override
			public void onBlur(BlurEvent event) {
				// A box left empty gets the placeholder back. The gray class comes back whenever
				// the trimmed text matches, so typing " hint " for the placeholder "hint" turns it
				// gray but keeps the spaces.
				if(textBox.getValue().isEmpty()){
					textBox.setText(textDefaultValue);
				}
				if(textBox.getValue().trim().equals(textDefaultValue)){
				    textBox.addStyleName("tgray");
				}
            	
            }});
	}
	/**
	 * Holds only the latest key-up registration, so addTextBoxKeyUpHandler keeps at most one
	 * handler of its own on the box.
	 */
	HandlerRegistration reg = null;
	/**
	 * 内容敏感
	 * @param handler
	 * 
	 */
	public void addTextBoxKeyUpHandler(KeyUpHandler handler){
		if(reg != null){
			reg.removeHandler();
		}
		reg = textBox.addKeyUpHandler(handler);
	}
    
	/**
	 * Returns "" when the box shows only the placeholder set by initTextBoxHandler; otherwise
	 * returns the text untrimmed.
	 */
	public String getSearchWord(){
		String searchWordValue = textBox.getText();
		if(searchWordValue.trim().equals(textDefaultValue)){
			searchWordValue = "";
		}
		return searchWordValue;
	}
	/**
	 * 
	 * @param flag  true:精确匹配，false：模糊匹配
	 */
	public void setExact(boolean flag){
		if(flag){
			matchType.setValue("1");
		}else{
			matchType.setValue("0");
		}
	}
	
	/**
	 * False by default, so reset() does nothing until setReset(true) is called.
	 */
	private boolean isReset;

	@Override
	public void setReset(boolean reset) {
		this.isReset = reset;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}
    
	@Override
	public void reset() {
		if(isReset) {
			// Empties the box without writing the placeholder back.
			textBox.setValue("");
			matchType.reset();
		}
	}
	
	
	
}
