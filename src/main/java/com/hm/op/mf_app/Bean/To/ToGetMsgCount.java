/*
 * Same fields as ToGetMsgCenter without paging: a final GetMsgCount Action plus ZH, LX, IsRead and
 * ClientID strings.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 消息中心红点
 */
public class ToGetMsgCount implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String Action = "GetMsgCount";
	public String  ZH;
	public String  LX;
	public String  IsRead;
	public String ClientID;

}
