/*
 * Parameter object preset to GetHYK, carrying just the SJH phone field.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取当前用户的会员卡列表
 */
public class ToGetHYK implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetHYK" ; //接口说明
	public String SJH;
}
