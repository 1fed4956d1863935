/*
 * Parameter object preset to GetHYYYWCQR, carrying a YYDH number and the phone.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取预约完成确认信息
 */
public class ToGetHYYYWCQR implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetHYYYWCQR";// 接口说明

	public String YYDH;  
	public String SJH;

}
