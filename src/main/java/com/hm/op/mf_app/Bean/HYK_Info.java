/*
 * Serializable member-card record that holds its three discount rates and the balance as doubles,
 * unlike HYKXX_Info, which keeps KNYE as a string.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class HYK_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 会员卡号
	 */
	public String HYKBH;
	
	/**
	 * 会员卡名称
	 */
	public String HYKMC;
	
	/**
	 * 用户编号
	 */
	public String HYBH;
	
	/**
	 * 单项折扣
	 */
	public double DXZK;
	/**
	 * 产品折扣
	 */
	public double CPZK;
	
	/**
	 * 项目大类折扣
	 */
	public double XXZK;
	
	/**
	 * 会员卡等级编号
	 */
	public String DMBH;
	
	/**
	 * 会员卡等级名称
	 */
	public String DMMC;
	
	/**
	 * 会员卡内余额
	 */
	public double KNYE;

	
}
