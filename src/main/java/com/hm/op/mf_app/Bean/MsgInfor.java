/*
 * Serializable message; IsRead and LX are string codes, so a read check compares against "1", not
 * the integer 1.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 消息
 *
 */
public class MsgInfor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String MsgID;
	public String Title;
	public String MsgContent;
	public String MsgTime;
	/**
	 * 0:未读    1：已读
	 */
	public String IsRead;
	/**
	 * LX  5-电子名片   6-派对邀请
	 */
	public String LX;
}
