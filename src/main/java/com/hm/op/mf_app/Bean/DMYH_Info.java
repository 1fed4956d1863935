package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员营销信息
 *
 */
public class DMYH_Info implements Serializable{

	/**
	 * CPLX is an int, so an unset value is 0 and reads as 项目 rather than 优惠券.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	public int ID;
	/**
	 * 营销编号
	 */
	public String CPBH;
	/**
	 * 连锁门店编号
	 */
	public String STOREBH;
	/**
	 * 标签
	 */
	public String BT;
	/**
	 * 营销性内容
	 */
	public String XCNR;
	/**
	 * 图片URL路径
	 */
	public String PICURL;
	/**
	 * 开始时间
	 */
	public String KSSJ;
	/**
	 * 结束时间
	 */
	public String JSSJ;
	/**
	 * 发布时间
	 */
	public String FBSJ;
	/**
	 *  0 项目,1 优惠券
	 */
	public int CPLX;
	/**
	 * 门店名称
	 */
	public String StoreName;
	
}
