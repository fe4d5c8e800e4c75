package com.evsaro.tg.widget.client.validate;

/**
 * 
 * Description: <br/>
 * A widget that can validate itself.
 * Such widgets are validated when added into a ValidationExpandedPanel.
 * 
 */
public interface HasValidator {
    /**
     * @return true if the validation passed
     */
    boolean validate();
    
}
