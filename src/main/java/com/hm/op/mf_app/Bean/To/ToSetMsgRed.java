/*
 * Parameter object with a final SetMsgRed Action and a single TaskID string.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置消息已读
 */
public class ToSetMsgRed implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String Action = "SetMsgRed";
	public String TaskID;
	
	
}
