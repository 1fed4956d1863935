package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *   店面员工关注
 */
public class ToSetDMGZ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "SetDMGZ"; //接口说明

	/**
	 * Both LX and CZLX are text codes and start null until assigned.
	 */
	public String LX; // 0:取消; 1：店面 2：员工)
	public String CZLX; // 操作类型( 1:店面(商家) 2：员工)
	public String BH; // 编号
	public String SJH;
  
}
