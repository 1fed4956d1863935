/*
 * Paged parameter object preset to GetWDYHQ; InfoStatus is a free String with no default, and the
 * page ints default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取我的优惠券
 */
public class ToGetWDYHQ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetWDYHQ"; // 接口说明
	public String InfoStatus;
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;//             手机号

}
