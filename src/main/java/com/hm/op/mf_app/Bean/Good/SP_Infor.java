package com.hm.op.mf_app.Bean.Good;

import java.io.Serializable;

public class  SP_Infor implements Serializable {
	private static final long serialVersionUID = 1L;
	public String  CPBH;  //产品编号 
	/**
	 * This is the only numeric price field. XSJG and YHJG are held as text.
	 */
	public float CPXJ;  //产品现价
	public String CPGG; //产品规格
	public String CPDW;  //产品单位 
	public String CPTP;  //产品图片 
	public String CPIMG;  //产品图片 
	public String CPJS;  //产品介绍 
	public String XSSL;  //销售数量
	public String CPMC;  //产品名称 
	public String CPLB;  //产品类别
	public String Latitude; //门店的纬度
	public String Longitude; //门店的经度
	public String XSJG;    //销售价格 
	public String YHJG;    //优惠价格
	public String XFCS;    //销售件数 
	/**
	 * The three int flags read 0 when absent: not public, not followed, not bought.
	 */
	public int SFGKJG;   //是否公开价格（0：不公开 1：公开）
	public int SFGZ;     //是否关注（0：未关注 1：关注）
	public int SFGM;     //是否购买（0：未购买 1：购买） 
	public String DMDH;		//所属店面电话
	public String DMDZ;		//所属店面地址
	public String  DMMC;    //店面名称
	public String  dmbh;    //店面编号   
}
