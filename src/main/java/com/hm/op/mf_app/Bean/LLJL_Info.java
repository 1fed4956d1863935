/*
 * Serializable record entry whose fields are all strings; LB holds the category code as text, e.g.
 * "1" rather than 1.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员留样记录
 *
 */
public class LLJL_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	public String BH;
	public String DMBH;
	public String LLRQ;
	public String MC;
	/**
	 * 1-项目 2-产品
	 */
	public String LB;
	public String PIC;
	public String GZRQ;
}
