/*
 * Parameter object preset to SetHYYYDD, carrying the YYDH order number and the phone.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置预约订单取消
 */
public class ToSetHYYYDD implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetHYYYDD";// 接口说明
 
	public String YYDH; // 预约单号 
	public String SJH;  

}
