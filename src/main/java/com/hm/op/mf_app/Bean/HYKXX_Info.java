/*
 * Serializable member-card summary; the balance KNYE is a string here, while the discount ZK is a
 * double.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class HYKXX_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 会员卡编号
	 */
	public String HYKBH;
	
	
	/**
	 * 会员卡名称
	 */
	public String HYKMC;
	
	/**
	 * 会员卡余额
	 */
	public String KNYE;
	
	/**
	 * 会员编号
	 */
	public String HYBH;

	/**
	 * 折扣
	 */
    public double ZK;
	
}
