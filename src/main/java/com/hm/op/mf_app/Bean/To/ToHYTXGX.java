/*
 * Parameter bean that pairs the preset HYTXGX action with a TX value and the member phone number
 * SJH.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 会员头像更新
 */
public class ToHYTXGX implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Preset action. TX and SJH start null.
	 */
	public String Action = "HYTXGX";
	public String TX;
	public String SJH; //手机号
}
