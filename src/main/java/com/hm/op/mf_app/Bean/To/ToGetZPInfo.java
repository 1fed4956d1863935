/*
 * Parameter bean for GetZPInfo; callers set both YGBH and ZPBH, and Action is preset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取技师作品详情
 */
public class ToGetZPInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetZPInfo";
	public String YGBH; // 员工编号
	public String ZPBH; // 作品编号
}
