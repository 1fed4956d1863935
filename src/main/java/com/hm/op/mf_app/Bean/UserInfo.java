/*
 * Serializable member profile; unlike Info_HYZC, it keeps ZCSJ and CSRQ as strings rather than
 * java.sql.Date, and it adds the int level HYDJ and the XFB points string.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public int ID;
	
	public String HYBH;
	
	public String ZCSJ;
	
	public String XM;
	
	public String SJH;
	
	public String WX;
	/**
	 * 0 女    1男
	 */
	public String XB;
	
	public String NC;
	/**
	 * 积分
	 */
	public String XFB;
	
	public String CSRQ;
	
	public String QQ;
	
	public String TXIMG;
	
	/**
	 * 会员等级
	 */
	public int HYDJ;
	
	public String BZ;
}
