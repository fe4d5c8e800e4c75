/*
 * Delivers the greetServer result, a User, through the callback instead of returning it.
 */
package com.evsaro.tg.widget.democlient.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.evsaro.tg.widget.shared.type.User;

/**
 * The async counterpart of <code>DemoService</code>.
 */
public interface DemoServiceAsync {
    void greetServer(String input, AsyncCallback<User> callback)
            throws IllegalArgumentException;
}
