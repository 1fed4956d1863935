package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 理发店信息实体类
 */
public class Barber implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 省市(县,区)
	 */
	public String QY_Shi;
	
	/**
	 * 市县(区)
	 */
	public String QY_Xian;
	
	/**
	 * 门店名称
	 */
	public String StoreName;
	
	/**
	 * 门店地址
	 */
	public String StoreAddress;
	
	/**
	 * 门店照片
	 */
	public String StoreIMG;
	
	/**
	 * 营业开始时间
	 */
	public String YYKSSJ;
	
	/**
	 * 营业结束时间
	 */
	public String YYJSSJ;
	
	/**
	 * 简历
	 */
	public String JL;
	
	/**
	 * 问卷情况
	 */
	public String XFCS;
	
	/**
	 * 经纬度
	 */
	public String Latitude;
	
	/**
	 * Coordinates are Strings, so parse them before using them as numbers.
	 */
	public String Longitude;
	
	/**
	 * SFGZ and ID are ints and stay 0 until assigned.
	 */
	public int SFGZ;
	
	public int ID;

	/**
	 * 门店编号
	 */
	public String StoreBH;
	/**
	 * 门店电话
	 */
	public String StorePhone;
	/**
	 * 门店状态
	 */
	public int StoreStatus;
	/**
	 * 类型
	 */
	public String LX;
	/**
	 * 门店简介
	 */
	public String MDXJ;
	/**
	 * 既往情况
	 */
	public String JBQK;
	/**
	 * 黑名单
	 */
	public String HYK;
	/**
	 * 业务编号
	 */
	public String BusinessBH;
	
}
