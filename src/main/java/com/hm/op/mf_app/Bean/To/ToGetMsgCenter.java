/*
 * Paged parameter object whose Action is final, so GetMsgCenter cannot be reassigned; ZH, LX,
 * IsRead and ClientID are strings that start null.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取我的所有信息
 */
public class ToGetMsgCenter implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String Action = "GetMsgCenter";// 接口说明
	public String  ZH;
	public String  LX;
	public String  IsRead;
	public int PageNo;
	public int PageSize;
	public String ClientID;

}
