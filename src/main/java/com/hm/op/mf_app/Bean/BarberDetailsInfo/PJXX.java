/*
 * Serializable record of eleven public String fields, each null until assigned; BarberDetailsInfo
 * keeps these in its pjxxs list.
 */
package com.hm.op.mf_app.Bean.BarberDetailsInfo;

import java.io.Serializable;

/**
 * 评价信息
 */
public class PJXX implements Serializable {
	private static final long serialVersionUID = 1L;

	public String pjdj;
	public String yhbh;
	public String sfnm;
	public String pjsj;
	public String hyxm; 
	public String hybh; 
	public String tpdz;
	public String pjnr;
	public String pjxj;
	public String sfdz;
	public String tx; 
}
