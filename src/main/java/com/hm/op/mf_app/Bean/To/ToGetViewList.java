package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 浏览/关注列表 
 */
public class ToGetViewList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetViewList" ; //接口说明

	/**
	 * LX is text, so its codes are compared as strings. Paging ints default to 0.
	 */
	public String LX;// 查询类型 1：点面 2：员工)
	public String SJH;
	public int PageNo;// 页号
	public int PageSize;// 页码大小

}
