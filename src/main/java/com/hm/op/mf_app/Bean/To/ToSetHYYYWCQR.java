package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置预约完成确认
 */
public class ToSetHYYYWCQR implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetHYYYWCQR";// 接口说明
 
	public String YYDH; // 预约单号 
	public String HYBH;
	public String SJH;
	
	/**
	 * YHQLX and YHQ have no defaults. Every field here starts null until assigned.
	 */
	public String YHQLX;
	public String YHQ;
	public String ZFFF; //支付方式 0:余额 1：支付宝 2：微信
	public String ZFMM; //支付密码
	public String JF; // 是否使用积分 0:不使用  1：使用

}
