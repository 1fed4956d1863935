/*
 * Serializable user coupon; status is its only int and separates expired from valid, while every
 * other field, INFOSTATUS included, is a string.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 用户优惠券
 *
 */
public class SelYHQ implements Serializable{

	private static final long serialVersionUID = 1L;

	public String YHQMC;
	public String YHQME;
	public String DQSJ;
	/**
	 * 0 已过期   1未过期
	 */
	public int status;
	public String DMMC;
	public String DMBH;
	public String YHQLX;
	public String HYBH;
	public String YHQBH;
	public String LYSJ;
	public String SYSJ;
	public String INFOSTATUS;
	public String PICLJ;
	
}
