/*
 * Paged parameter object preset to GetDMYHQ, carrying page number, page size and phone; the page
 * ints default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取当前我的店面优惠券
 */
public class ToGetDMYHQ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetDMYHQ" ; //接口说明


	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;

}
