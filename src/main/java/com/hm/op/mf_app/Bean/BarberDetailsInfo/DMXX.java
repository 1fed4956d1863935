package com.hm.op.mf_app.Bean.BarberDetailsInfo;

import java.io.Serializable;

/**
 * 个人信息
 */
public class DMXX implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is text, counts and times included, so callers parse them before comparing or
	 * summing.
	 */
	public String StoreBH;//理发师个人编号
	 
	public String StorePhone;//理发师个人手机号
	 
	public String YYKSSJ; //营业开始时间
	 
	public String YYJSSJ;//营业结束时间
	 
	public String JL;//理发师与用户间的距离
	 
	public String StoreAddress;//理发师住所
	 
	public String StoreStatus;//理发师服务状态
	 
	public String StoreName;//理发师姓名
	 
	public String HPL;//好评率
	 
	public String ygCount;//员工数量
	 
	public String pjCount;//评价数量
	 
	public String xmCount;//项目数量
	  
	public String StoreIMG;//理发师图片
 
}
