/*
 * Parameter bean for GetQZTZ; Action is preset, so only the paging fields need setting.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取圈子帖子（最新的在前）
 */
public class ToGetQZTZ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetQZTZ"; // 接口说明
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
