package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置点面/员工评价
 */
public class ToSetPJ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetPJ";
	public String DMBH;
	public String SJH;// 顾客手机号
	public String PJDJ;// 评价等级
	public String LB;// 类别( 1：点面 2：员工)
	public String PJNR; // 评价内容
	public String SFNM;// 是否匿名( 0：否；1：是)
	public String TD; // 态度
	public String SS; //  速度
	public String FW; // 服务
	public String HJ; //  环境
	public String XFID; //   消费ID
	public String BH;
	/**
	 * Starts as an empty string, so it is non-null even when no picture is attached.
	 */
	public String TPDZ = "";// 图片地址( 多个以逗号分隔; 三个字段验证)  
}
