/*
 * Parameter object carrying nothing but the GetTop Action name.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取置顶列表 
 */
public class ToGetTop implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetTop"; // 接口说明

}
