package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  设置优惠券浏览方法
 */
public class ToSetYHQLY implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Preset action. The three coupon fields start null until assigned.
	 */
	public String Action = "SetYHQLY"; //接口说明

	public String SJH;  //手机号 
	public String YHQBH;   //优惠券编号
	public String YHQLX;    //优惠券类型( 1：平台; 2：商家)
}
