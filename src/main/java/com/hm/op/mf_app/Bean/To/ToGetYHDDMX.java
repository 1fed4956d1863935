/*
 * Parameter bean for GetYHDDMX; callers set XFID and LX, and Action is preset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取优惠订单明细
 */
public class ToGetYHDDMX implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetYHDDMX";
	public String XFID; // 消费ID
	public String LX; // 类型
}
