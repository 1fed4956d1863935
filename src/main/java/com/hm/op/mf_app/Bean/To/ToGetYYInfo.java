/*
 * Parameter bean for GetYYInfo; callers set only the YYDH string.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取预约单详情
 */
public class ToGetYYInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetYYInfo";
	public String YYDH; // 预约单号
}
