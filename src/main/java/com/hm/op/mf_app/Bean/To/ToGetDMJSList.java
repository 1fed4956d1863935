/*
 * Paged parameter object preset to GetDMJSList; PageNo and PageSize are ints that default to 0,
 * while FWLX, DMBH and SJH start null.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取店面技师列表
 */
public class ToGetDMJSList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMJSList";
	public String FWLX;// 服务类型（1：修发；2：护理；3：染烫）
	public String DMBH;// 店面编号
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;// 当前登录用户手机号

}
