/*
 * Serializable record of four String fields, XM, SJH, YYBH and XMMC, each null until set.
 */
package com.hm.op.mf_app.Bean.TS;

import java.io.Serializable;

public class Info_YY implements Serializable {
	private static final long serialVersionUID = 1L;

	public String XM;
	public String SJH;
	public String YYBH;
	public String XMMC;
}
