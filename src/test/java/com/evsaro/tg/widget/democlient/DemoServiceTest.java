/*
 * Calls the demo RPC service asynchronously and expects the greeting for abc to answer the user
 * demo_user with id 1.
 */
package com.evsaro.tg.widget.democlient;

import com.evsaro.tg.widget.democlient.rpc.DemoService;
import com.evsaro.tg.widget.democlient.rpc.DemoServiceAsync;
import com.evsaro.tg.widget.shared.type.User;
import com.google.gwt.core.client.GWT;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class DemoServiceTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	public void testGreetServerAnswersTheDemoUser() {
		DemoServiceAsync service = GWT.create(DemoService.class);
		// Keeps the test open for up to 20 seconds; it passes only if onSuccess reaches finishTest
		// in time, and onFailure fails it with the cause.
		delayTestFinish(20000);
		service.greetServer("abc", new AsyncCallback<User>() {
			public void onSuccess(User user) {
				assertEquals("demo_user", user.getLogin());
				assertEquals(1, user.getUserId());
				finishTest();
			}

			public void onFailure(Throwable caught) {
				fail(caught.toString());
			}
		});
	}
}
