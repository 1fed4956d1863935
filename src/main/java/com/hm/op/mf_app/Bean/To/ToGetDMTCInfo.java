/*
 * Parameter object preset to GetDMTCInfo with store, phone and TCBH fields, all null until set.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取套餐详情
 */
public class ToGetDMTCInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMTCInfo";
	public String DMBH;
	public String SJH;
	public String TCBH;

}
