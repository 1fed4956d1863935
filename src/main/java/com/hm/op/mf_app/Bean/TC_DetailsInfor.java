/*
 * Serializable package with the same eight string fields as TC_Infor, card fee ZJJE included, kept
 * as text.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 套餐详情里面的套餐
 * 
 *
 */
public class TC_DetailsInfor implements Serializable{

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
