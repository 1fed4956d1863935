package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 会员注册
 */
public class ToHYZC implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Preset action. Every registration field, XB included, starts null until assigned.
	 */
	public String Action = "HYZC";
	public String NC; //昵称
	public String XM; //姓名 
	public String CSRQ; // 出生日期  
	public String QQ; // QQ  
	public String WX;   // 微信
	public String XB; // 性别 1：男 2：女
	public String SJH;    // 手机号 
	public String MM;      //密码
	public String TX; //头像 
}
