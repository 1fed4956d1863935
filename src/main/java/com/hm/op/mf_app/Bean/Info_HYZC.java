/*
 * Serializable member registration record. ZCSJ, CSRQ and SPTime use java.sql.Date, whereas
 * UserInfo holds the same kind of dates as strings, so values must be converted when moving
 * between the two classes.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;
import java.sql.Date;

/**
 * 会员基本信息
 */
public class Info_HYZC  implements Serializable {

	private static final long serialVersionUID = 1L;
		
	public int ID;
	
	public Date ZCSJ;
	
	public String HYBH;
	
	public String XM;
	
	public String SJH;
	
	public String WX;
	/**
	 * 0 女    1男
	 */
	public String XB;
	
	public String NC;
	
	public String IP;
	
	public Date CSRQ;
	
	public String QQ;
	
	public String TXIMG;
	
	public String LYDMBH;
	
	public String BZ;
	
	public int InfoStatus;
	
	public String SPUser;
	
	public Date SPTime;
	
	public String MM;
}
