/*
 * Paged parameter object preset to GetHYKCZJL, keyed by a card number (HYKBH) and phone; the page
 * ints default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取会员卡充值记录
 */
public class ToGetHYKCZJL implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetHYKCZJL" ; //接口说明

	public String HYKBH; //会员卡编号   
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;
}
