/*
 * Serializable detail record for one work; all six fields are strings, including FBSJ and PICURL.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 技术员美甲作品详情页
 *
 */
public class JSZP_DetailsInfor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String ZPBH;
	public String ZPMC;
	public String ZPJS;
	public String YGBH;
	public String FBSJ;
	public String PICURL;

}
