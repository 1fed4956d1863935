/*
 * Holds one order's detail as strings: the payable, paid and coupon amounts and points used, plus
 * the item name, description, card and picture.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 订单明细
 *
 */
public class BillsDetailsInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 实付金额
	 */
	public String SFJE;
	/**
	 * 使用积分
	 */
	public String SYJF;
	/**
	 * 优惠券金额
	 */
	public String YHQJE;
	/**
	 * 应付金额
	 */
	public String YFJE;
	/**
	 * 介绍
	 */
	public String JS;
	/**
	 * 名称
	 */
	public String MC;
	/**
	 * 会员卡
	 */
	public String HYK;
	/**
	 * 图片
	 */
	public String TP;

}
