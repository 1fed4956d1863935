/*
 * Paged parameter object preset to GetTJJSList, carrying JD and WD as strings plus the phone; the
 * page ints default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 推荐技师列表
 */
public class ToGetTJJSList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetTJJSList";
	public String JD;// 经度
	public String WD;// 纬度
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;// 当前登录用户手机号

}
