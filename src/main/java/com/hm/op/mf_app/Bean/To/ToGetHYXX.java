/*
 * Parameter object preset to GetHYXX, carrying the member phone and a ClientID, both null until
 * set.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取个人中心的信息  
 */
public class ToGetHYXX implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetHYXX"; // 接口说明
	public String SJH;
	public String ClientID;
}
