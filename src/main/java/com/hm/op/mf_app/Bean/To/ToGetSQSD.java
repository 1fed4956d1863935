/*
 * Parameter bean for GetSQSD; callers set the category LX and the paging fields, and Action is
 * preset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取商情速递（时尚资讯）
 */
public class ToGetSQSD implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetSQSD";
	public String LX; // 类别
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
