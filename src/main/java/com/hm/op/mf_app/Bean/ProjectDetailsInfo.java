package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 项目详情
 *
 */
public class ProjectDetailsInfo implements Serializable{

	/**
	 * Unset int flags are 0, so SFYY reads as 不需要, SFGZ as 否 and SFGKJG as 不显示.
	 */
	private static final long serialVersionUID = 1L;

	public String xmbh;
	public String xmmc;
	/**
	 * 原价
	 */
	public float fwxj;
	/**
	 * 付款价格
	 */
	public float dj;
	/**
	 * 销售数量
	 */
	public String XSSL;
	public String xmjs;
	/**
	 * 项目图片
	 */
	public String xmtp;
	/**
	 * 项目类型
	 */
	public String FWLX;
	/**
	 * 服务时间
	 */
	public int fwsj;
	/**
	 * 是否预约     0不需要  1需要
	 */
	public int SFYY;
	/**
	 * 包含款型
	 */
	public String SSLB;
	/**
	 * 是否跟在 0否     1是
	 */
	public int SFGZ;
	/**
	 * 会员价格
	 */
	public float YHJG;
	/**
	 * 是否显示参考价格  0 不显示，1显示
	 */
	public int SFGKJG;
	/**
	 * 电话
	 */
	public String DMDH;
	/**
	 * 地址
	 */
	public String DMDZ;
	/**
	 * Coordinates are Strings, so parse them before numeric use.
	 */
	public String Longitude;
	public String Latitude;
	/**
	 * 门店名称
	 */
	public String DMMC;
	/**
	 * 服务图片
	 */
	public String FWIMG;
}
