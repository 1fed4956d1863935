/*
 * Parameter object preset to GetWDXX, carrying just the SJH phone.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取我的信息 
 */
public class ToGetWDXX implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ="GetWDXX" ; //接口说明

	public String SJH;  
}
