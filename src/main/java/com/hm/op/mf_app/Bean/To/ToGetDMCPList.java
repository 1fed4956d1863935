package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取店面产品列表
 */
public class ToGetDMCPList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The action string carries New, unlike the class name. Paging ints read 0 when unassigned.
	 */
	public String Action = "GetDMCPNewList";
	public String CPLX;
	public String DMBH;// 店面编号
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SearchStr;// 查询字符串
	public String PXLX;// 排序方式( 1：默认； 2：价格升序; 3：价格降序)
	public String SJH;// 当前登录用户手机号   

}
