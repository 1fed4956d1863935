/*
 * Serializable package detail with store contact and coordinates; SFGM, SFGZ and SFGKJG are int
 * display switches, TCXJ is the only float price, and the other fields are strings.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class TC_DetailsInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String TCBH;
	public String DMBH;
	public String TCMC;
	public String KSSJ;
	public String JSSJ;
	public String BZ;
	/**
	 * 是否购买  0 不显示   1显示
	 */
	public int SFGM;
	/**
	 * 是否显示均价  0 不显示  1显示
	 */
	public int SFGZ;
	public String DMDH;
	public String DMDZ;
	/**
	 * 开卡费
	 */
	public String ZJJE;
	public String YXQ;
	/**
	 * Float price, so values like 0.1 are stored approximately.
	 */
	public float TCXJ;
	public String DMMC;
	public String Longitude;
	public String Latitude;
	/**
	 * 销售数量
	 */
	public String XSSL;
	/**
	 * 套餐图片
	 */
	public String TCIMG;
	public String PICURL;
	/**
	 * 是否显示参考价格
	 */
	public int SFGKJG;
}
