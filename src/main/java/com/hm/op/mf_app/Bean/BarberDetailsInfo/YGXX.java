package com.hm.op.mf_app.Bean.BarberDetailsInfo;

import java.io.Serializable;

/**
 * 发型师员工信息
 */
public class YGXX implements Serializable{

	private static final long serialVersionUID = 1L;

	public String BusinessBH;//    商家编号
	
	public String YGBH;//   员工编号
	
	public String YGXM;// 员工姓名
	 
	public String YGZW;//    员工职位
	
	public String JS;//    技师
	
	public String YGTP;//   员工图片
	
	public String RZSJ;// 入驻时间
	 
	public String SC;//    收藏
	
	public String SJH;//    手机号
	
	public String FWLX;//  服务类型
	
	public String DMMC;//  商家名称
	/**
	 * The only int field reads 0 when absent. Every other field is text.
	 */
	public int ID;

}
