package com.hm.op.mf_app.Bean.To;

/**
 * 搜索
 */
public class ToSearch {
	
	/**
	 * Final, so every search request carries this action. Paging ints default to 0.
	 */
	public final String Action = "GetSearch"; //接口说明
	public String SearchStr; //搜索值
	public String SearchType; //搜索类型 1:商家 2:商品
	public String SJH; // 会员手机号    
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	
}
