package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取字典列表
 */
public class ToGetZDList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action; //接口说明
	public String ZDMC; //字典名称
	public String ZDLX; //字典类型 1:区域X 3:PJXJ 2:省市 4:门店类型 5:服务类型 6:套餐类型
	public String PID; //字典父ID ：( ZDLX = 2 时传递)
 

	/**
	 * ZDLX and PID start empty, but ZDMC is not set here and stays null.
	 */
	public ToGetZDList() {
		this.Action = "GetZDList";
		this.ZDLX = "";
		this.PID = "";

	}
}
