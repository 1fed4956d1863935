package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置商品购买
 */
public class ToSetSPGM implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ToSetSPGMNew has the same fields plus ZFDH, under its own action name.
	 */
	public String Action = "SetSPGM";
	public String SJH;    // 顾客手机号
	public String HYBH;   // 会员编号
	public String JF;   //   积分
	public String SPBH;   //商品编号
	public String YHQ;   //  优惠券 
	public String ZFFF;   //支付方式( 0：余额；1：支付宝 2：微信)
	public String ZFMM;   //   支付密码
	public String YHQLX;//   优惠券类型( 1：平台; 2：商家)
	
}
