/*
 * Paged parameter object preset to GetHYKDD; KSSJ and JSSJ start as empty strings rather than null
 * when the caller leaves them unset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取会员卡积分记录
 */
public class ToGetHYKDD implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetHYKDD" ; //接口说明

	public String HYKBH; //会员卡编号   
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String KSSJ= ""; //开始时间   
	public String JSSJ= "";  //结束时间
	public String SJH;
}
