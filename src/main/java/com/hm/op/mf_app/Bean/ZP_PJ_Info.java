/*
 * Serializable review of one work; all eight fields, PJXJ and PJSJ included, are strings.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class ZP_PJ_Info implements Serializable{

	private static final long serialVersionUID = 1L;

	public String HYMC;
	public String PJNR;
	public String HYBH;
	public String DZ;
	public String HYTX;
	public String PJSJ;
	public String PJXJ;
	/**
	 * 作品编号
	 */
	public String ZPBH;
}
