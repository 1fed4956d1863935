/*
 * Serializable record of one member top-up, with its date and every money amount held as a string,
 * not a number.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员充值记录
 *
 */
public class CZJL_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	public String XFID;
	
	public String CZRQ;
	
	/**
	 * 赠送余额
	 */
	public String SJDZJE;
	
	/**
	 * 充值金额
	 */
	public String SFJE;
	
	/**
	 * 卡内余额
	 */
	public String KNYE;
	
}
