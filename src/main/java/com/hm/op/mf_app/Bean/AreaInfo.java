/*
 * Serializable holder for one area: a code, a display name and an integer status.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 地区
 *
 */
public class AreaInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String AreaCode;
	
	public String AreaName;
	
	public int status;


}
