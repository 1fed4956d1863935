/*
 * Serializable pair of a time string and an integer status.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 时间日期
 *
 */
public class TimeInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String time;
	
	public int status;
	
}
