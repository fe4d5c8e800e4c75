/*
 * Serves the demo RPC. greetServer ignores its input and builds a new User with a constant login,
 * password and id 1 on each call.
 */
package com.evsaro.tg.widget.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.evsaro.tg.widget.democlient.rpc.DemoService;
import com.evsaro.tg.widget.shared.type.User;

@SuppressWarnings("serial")
public class DemoServiceImpl extends RemoteServiceServlet implements DemoService{


    @Override
    public User greetServer(String input) throws IllegalArgumentException {
        User user = new User();
        user.setLogin("demo_user");
        user.setPasswd("PASSWORD_PLACEHOLDER");
        user.setUserId(1);
        return user;
    }
    
}
