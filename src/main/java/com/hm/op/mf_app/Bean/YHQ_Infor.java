/*
 * Serializable coupon definition; YHQMZ and YHQXE are ints, so those amounts are whole numbers,
 * and an LYZT of 1 marks a general coupon.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 优惠券信息
 *
 */
public class YHQ_Infor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String YHQBH;
	/**
	 * 1-通用   0-其他
	 */
	public int LYZT;
	public String StoreName;
	/**
	 * 图片
	 */
	public String PICLJ;
	public String YHHDSM;
	public int YHQMZ;
	public String DMBH;
	public int YHQXE;
	public String KSSJ;
	public String JSSJ;
}
