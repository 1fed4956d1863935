/*
 * Paged parameter object preset to GetYHDD, carrying the member phone; PageNo and PageSize default
 * to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取当前我的优惠订单
 */
public class ToGetYHDD implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetYHDD"; // 接口说明

	public String SJH;// 会员手机号   
	public int PageNo;// 页号
	public int PageSize;// 页码大小

}
