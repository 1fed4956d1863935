/*
 * Paged parameter object preset to GetWDYY; YYZT is a String, so the status code goes in as text
 * rather than an int, and the page ints default to 0.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取当前我的预约
 */
public class ToGetWDYY implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetWDYY"; // 接口说明

	public String YYZT; // 0:预约中；1:已放弃；2:预约确认；3:待确认；4:已消费；5:预约失败；6:退款中；7：已退款
	public int PageNo;// 页号
	public int PageSize;// 页码大小
	public String SJH;  

}
