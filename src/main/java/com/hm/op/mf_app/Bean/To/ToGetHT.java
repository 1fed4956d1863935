/*
 * Parameter bean for GetHT with a preset Action; callers fill TZBH and the PageNo/PageSize paging
 * pair.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取帖子回帖
 */
public class ToGetHT implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetHT";
	public String TZBH; // 帖子编号
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
