/*
 * Parameter bean for GetSSZXLB that holds only the preset Action.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取商情速递（时尚资讯）类别
 */
public class ToGetSSZXLB implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetSSZXLB"; // 接口说明

}
