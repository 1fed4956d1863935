/*
 * Paged parameter object preset to GetPTYHQ, with page number, page size and phone; the page ints
 * default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取平台优惠券信息
 */
public class ToGetPTYHQ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetPTYHQ" ; //接口说明


	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;//             手机号 
}
