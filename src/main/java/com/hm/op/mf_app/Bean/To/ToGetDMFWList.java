package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取店面服务列表
 */
public class ToGetDMFWList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMFWList";
	public String FWLX;// 服务类型（1：修发；2：护理；3：染烫）
	public String DMBH;// 店面编号
	/**
	 * Both paging ints read 0 when unset. The string filters stay null.
	 */
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String PXLX;// 排序方式( 1：默认； 2：价格升序; 3：价格降序)
	public String SJH;// 当前登录用户手机号

}
