/*
 * Parameter object preset to GetDMCPInfo; the product, customer phone and store numbers start null
 * for the caller to set.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取点面产品详情
 */
public class ToGetDMCPInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Action = "GetDMCPInfo"; //接口说明
	public String  CPBH; //产品编号
    public String  SJH; //顾客手机号
    public String  DMBH; //店面编号
    
}
