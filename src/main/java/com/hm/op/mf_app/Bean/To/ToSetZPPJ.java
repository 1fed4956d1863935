package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 设置作品评价
 */
public class ToSetZPPJ implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is text and starts null, including the 0/1 flags.
	 */
	public String Action = "SetZPPJ";
	public String  ZPBH; //作品编号
	public String  DZ;//  点赞( 0-取消点赞  1-点赞)
	public String  PJDJ;//   评价等级
	public String  PJNR;//   评价内容
	public String  SJH;//    手机号 
	public String  SFNM;//   是否匿名( 0-否 1- 是)
}
