/*
 * Serializable holder for one appointment's details, made of public fields with no logic; times
 * stay strings, while InfoStatus is an int status code.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 预约单详情
 *
 */
public class YY_DetailsInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 预约单号
	 */
	public String YYDH;
	public String DMMC;
	public String XMMC;
	public String YGXM;
	public String CreateTime;
	public String KSSJ;
	public String JSSJ;
	/**
	 * -5：已过期  -4：技师申请取消  -3：已取消  -2：会员申请取消  2：进行中  3：我已到店  4：正在服务  5：服务完成  6：订单完成
	 */
	public int InfoStatus;

}
