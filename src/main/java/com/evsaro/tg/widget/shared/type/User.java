/*
 * GWT RPC value object for a user: login, password and numeric id, all set through setters; userId
 * is 0 until it is set.
 */
package com.evsaro.tg.widget.shared.type;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 用户信息，经 RPC 在服务端与客户端之间传递
 */
public class User implements IsSerializable {

	private String login;
	private String passwd;
	private int userId;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
