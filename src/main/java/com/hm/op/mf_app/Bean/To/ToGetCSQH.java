/*
 * Parameter object for the GetCSQH action; Action is preset, while Code, the city name, starts
 * null for the caller to fill.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取城市区号
 */
public class ToGetCSQH implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Action = "GetCSQH"; //接口说明
	public String Code; //城市名称

	
}
