/*
 * Parameter bean for GetZPPJ; callers set ZPBH and the PageNo/PageSize paging pair, and Action is
 * preset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取作品评价
 */
public class ToGetZPPJ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetZPPJ";
	public String ZPBH; // 作品编号
	public int PageNo;// 页号
	public int PageSize;// 页码大小
}
