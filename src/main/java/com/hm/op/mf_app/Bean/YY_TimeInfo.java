/*
 * Serializable booking time slot: text TimeStr plus two int status fields and BZ.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 预约模块时间
 *
 */
public class YY_TimeInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public int TimeStatus;
	public String TimeStr;
	public int status;
	public String BZ;
	
}
