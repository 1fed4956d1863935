/*
 * Serializable technician profile joined with the store's phone, name, address and coordinates;
 * apart from SFYY every field is a string, so coordinates and counts need parsing before numeric
 * use.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 技术员美甲详情
 *
 */
public class JS_DetailsInfor implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String DMDH;
	public String DMMC;
	public String DMDZ;
	/**
	 * Held as text, so parse it before any distance calculation.
	 */
	public String Longitude;
	public String Latitude;
	public String YGBH;
	public String YGXM;
	/**
	 * 员工照片
	 */
	public String YGTP;
	public String YGZW;
	/**
	 * 手机号
	 */
	public String SJH;
	/**
	 * 服务类型
	 */
	public String FWLX;
	/**
	 * 入职时间
	 */
	public String RZSJ;
	/**
	 * 所属类型
	 */
	public String SSLB;
	/**
	 * 作品总量
	 */
	public String ZL;
	
	/**
	 * 收藏
	 */
	public String SC;
	
	/**
	 * 介绍
	 */
	public String JS;
	
	/**
	 * 年龄
	 */
	public String NL;
	
	/**
	 * 视频介绍
	 */
	public String SR;
	
	/**
	 * 是否约约    0 驳回，1通过
	 */
	public int SFYY;
	
	

}
