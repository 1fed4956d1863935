package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员个人中心预约单列表
 *
 */
public class YY_ListInfor implements Serializable{

	/**
	 * An unset InfoStatus is 0, the same value as 待处理 in the listed codes.
	 */
	private static final long serialVersionUID = 1L;
	

	public String PBBH;
	public String CreateTime;
	public String KSSJ;
	public String JSSJ;
	public String XMMC;
	/**
	 * StoreName：理发师
	 */
	public String StoreName;
	/**
	 * till: 0：待处理   1：待服务   2：待完成   3bjpj:待评价  4：售后退款   7：已取消   8：已拒绝   9：已完成     10:已退款  11:提前完成  
	 */
	public int InfoStatus;
	
}
