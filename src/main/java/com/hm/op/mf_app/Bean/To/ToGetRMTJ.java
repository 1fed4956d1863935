/*
 * Parameter bean for GetRMTJ; the city name, longitude and latitude travel as strings beside the
 * preset Action.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取首页热门推荐
 */
public class ToGetRMTJ implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetRMTJ"; // 接口说明
	public String CSMC; // 城市名称
	public String JD; // 经度
	public String WD; // 纬度

}
