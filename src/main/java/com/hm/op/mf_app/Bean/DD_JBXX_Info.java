/*
 * Serializable holder whose money and points values are doubles, so arithmetic on them is subject
 * to binary floating-point rounding, while the FW fields are strings.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class DD_JBXX_Info implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 应付金额
	 */
	public double YFJE;
	/**
	 * 可用积分
	 */
	public double KYJF;
	/**
	 * 优惠价格
	 */
	public double YHJG;
	/**
	 * 积分活实际金额
	 */
	public double JFHSJE;
	public String FWBH;
	public String FWMC;
	/**
	 * 图片
	 */
	public String FWTP;
	public String FWJS;

}
