/*
 * Parameter object preset to GetDMJSInfo, naming an employee (YGBH), a customer phone and a store,
 * all null until the caller fills them.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取点面技师信息
 */
public class ToGetDMJSInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMJSInfo";
	public String  YGBH; //员工编号
    public String SJH;//   顾客手机号
    public String DMBH;// 店面编号 
}
