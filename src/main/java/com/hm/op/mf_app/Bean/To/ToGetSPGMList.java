package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取当前用户已购商品(套餐) 获取当前用户已购优惠券 
 */
public class ToGetSPGMList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Final action name. SPLX and QHZT are text codes, and the paging ints default to 0.
	 */
	public final String Action ="GetSPGMList" ; //接口说明
	
	    public String SPLX;//    商品类型( 1：优惠券 2：套餐)
	    public String QHZT;//    支付状态( 1：未取货 2：已完成 3：全部)
	    public int PageNo;// 页号
	    public int PageSize;// 页码大小 
	    public String SJH;//    手机号
}
