/*
 * Parameter object whose Action has no default, so the caller must assign it; SJH, MM and ClientID
 * also start null.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 登录接口  
 */
public class ToUserLogin implements Serializable {
	private static final long serialVersionUID = 1L;

	public  String Action ; //接口说明
	public String SJH;
	public String MM;
	public String ClientID; //推送

}
