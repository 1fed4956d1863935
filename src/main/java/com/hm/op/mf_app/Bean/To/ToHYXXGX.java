/*
 * Parameter object preset to HYXXGX, carrying profile strings such as NC, XB, CSRQ, QQ and WX
 * alongside phone, name and ClientID.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 会员信息更新
 */
public class ToHYXXGX implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Action = "HYXXGX";
	public String NC;
	public String XB;
	public String CSRQ;
	public String QQ;
	public String WX;
	public String SJH; //手机号
	public String XM; //姓名
	public String ClientID; //推送 
}
