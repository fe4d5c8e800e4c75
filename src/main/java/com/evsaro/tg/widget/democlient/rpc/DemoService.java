package com.evsaro.tg.widget.democlient.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.evsaro.tg.widget.shared.type.User;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("demo")
public interface DemoService extends RemoteService {
    User greetServer(String name) throws IllegalArgumentException;
}
