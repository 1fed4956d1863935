/*
 * Parameter bean for the GetDMJSZPInfo action: Action is preset, and callers set YGBH plus PageNo
 * and PageSize.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取店面技师作品
 */
public class ToGetDMJSZPInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMJSZPInfo";
	public String YGBH; // 员工编号
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
