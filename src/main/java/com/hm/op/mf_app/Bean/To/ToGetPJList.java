package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取评价列表
 */
public class ToGetPJList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetPJList";
	public String BH;
	public String DMBH;// 点面编号
	/**
	 * This is an int, so unset means 0, which matches neither listed type.
	 */
	public int LX; // 类型( 1：点面 2：员工)
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;// 顾客手机号
	

}
