/*
 * Parameter bean for GetRMHT; callers set PageNo and PageSize, and Action is already filled.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取热门话题（回帖最多的帖子）
 */
public class ToGetRMHT implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetRMHT"; // 接口说明
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
