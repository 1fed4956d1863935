/*
 * Serializable reply record holding HTNR plus member number and reply time, all as strings.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class FT_HF_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	public String HTNR;
	
	/**
	 * 会员编号
	 */
	public String HTR;
	
	/**
	 * 回复时间
	 */
	public String HTSJ;
	
}
