/*
 * Parameter bean for SetHT that bundles the post number, the member phone and the reply text with
 * the preset Action.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 回帖
 */
public class ToSetHT implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetHT"; // 接口说明
	public String TZBH; // 帖子编号
	public String SJH; // 会员手机号
	public String HTNR; // 回帖内容
}
