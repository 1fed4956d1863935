package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置商品购买, 微信,支付宝的走这里
 */
public class ToSetSPGMNew implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetSPGMNew"; // 商品购买 (微信, 支付宝)
	/**
	 * Fields match ToSetSPGM apart from ZFDH. All of them start null until assigned.
	 */
	public String SJH;
	// 顾客手机号
	public String HYBH;
	// 会员编号
	public String JF;
	// 积分
	public String SPBH;
	// 商品编号
	public String YHQ;
	// 优惠券
	public String ZFFF;
	// 支付方式( 0：余额；1：支付宝 2：微信)
	public String ZFMM;
	// 支付密码
	public String ZFDH;
	// 支付单号
	public String YHQLX;// 优惠券类型( 1：平台; 2：商家)

}
