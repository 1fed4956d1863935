/*
 * Paged parameter object whose Action defaults to GetDMTCNewList, which differs from the class
 * name; TCLX picks the package type, and unset page ints stay 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取点面套餐列表
 */
public class ToGetDMTCList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Action = "GetDMTCNewList";
	public String DMBH;// 店面编号
	public String TCLX;// 套餐类型( 1：功能型 2：充值型)
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SearchStr;
	public String SJH;
}
