/*
 * Parameter object preset to GetSPGMQR, carrying a goods number (SPBH) and the phone.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 已购商品取货二维码
 */
public class ToGetSPGMQR implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetSPGMQR" ; //接口说明

	public  String SPBH;//    商品编号
    public  String SJH;// 手机号 
}
