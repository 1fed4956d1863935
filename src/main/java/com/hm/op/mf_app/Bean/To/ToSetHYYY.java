/*
 * Parameter object preset to SetHYYY; the CZLX value picks the operation, and the store, item,
 * employee and TimeStr fields start null.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  设置会员预约
 */
public class ToSetHYYY implements Serializable {
	private static final long serialVersionUID = 1L;

	public  String Action = "SetHYYY"; //接口说明

	public String SJH;
	public String DMBH;
	public String XMBH;//项目编号
	public String YGBH;// 员工ID
	public String TimeStr;  
	public String CZLX; //操作类型 (1:预约 2：取消) 
}
