/*
 * Serializable package list entry whose eight fields are all strings, so start and end times need
 * parsing before comparison.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 存在入库的套餐全部列表，根据门店编号获取
 *
 */
public class TC_Infor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String TCBH;
	public String TCMC;
	public String KSSJ;
	public String JSSJ;
	public String BZ;
	/**
	 * 卡费
	 */
	public String ZJJE;
	public String YXQ;
	public String DMBH;
}
