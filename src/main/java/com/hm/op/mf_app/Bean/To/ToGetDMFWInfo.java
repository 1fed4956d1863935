/*
 * Parameter object preset to GetDMFWInfo; XMBH, SJH and DMBH start null and are set by the caller.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取店面服务详情
 */
public class ToGetDMFWInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMFWInfo";
	public String  XMBH; 
    public String  SJH; 
    public String DMBH; // '店面编号
}
