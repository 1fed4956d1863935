package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取点面关注信息
 */
public class ToGetDMGZ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMGZ";
	/**
	 * Paging values default to 0. LX is text, so compare it as a string.
	 */
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String LX;// 查询类型( 1：点面 2：员工)
	public String SJH;// 当前登录用户手机号
}
