package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 会员头像更新
 */
public class ToHSHS implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The action string differs from the class name. TX and SJH start null.
	 */
	public String Action = "HYTXGX";
	public String TX;
	public String SJH; //手机号
}
