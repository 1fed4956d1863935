/*
 * Serializable summary for the member's own page; every count and balance, such as points, coupons
 * and pending bookings, arrives as a string and needs parsing before arithmetic.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 我的信息
 *
 */
public class MyInfor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String TX;
	/**
	 * 积分
	 */
	public String JF;
	/**
	 * 会员卡
	 */
	public String HYK;
	/**
	 * 优惠券
	 */
	public String YHQ;
	/**
	 * 钻石
	 */
	public String DD;
	public String XM;
	/**
	 * 待服务预约
	 */
	public String DFKYY;
	/**
	 * 待完成预约
	 */
	public String DWCYY;
	/**
	 * 关注理发店
	 */
	public String GZDM;
	/**
	 * 关注产品
	 */
	public String GZCP;
	/**
	 * 关注技术员
	 */
	public String GZFW;
}
