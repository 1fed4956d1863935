/*
 * Parameter bean for GetPBB with a preset Action; DMBH, YGBH, Month and Day stay null until the
 * caller sets them.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取技师排班表
 */
public class ToGetPBB implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetPBB";
	public String DMBH; // 店面编号
	public String YGBH; // 员工编号
	public String Month; // 月份
	public String Day; // 日期( yyyy-MM-dd)
}
