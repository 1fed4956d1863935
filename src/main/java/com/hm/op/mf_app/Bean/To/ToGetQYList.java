/*
 * Parameter object whose constructor sets Action to GetQYList and ZDMC to an empty string, so
 * neither is null after construction.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取省市
 */
public class ToGetQYList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action; //接口说明
	public String ZDMC; //字典名称
	

	public ToGetQYList() {
		this.Action = "GetQYList";
		this.ZDMC = "";
	}
}
