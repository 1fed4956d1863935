/*
 * Parameter bean for GetQZZT that carries nothing but the preset Action.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 获取圈子主题
 */
public class ToGetQZZT implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetQZZT"; // 接口说明
}
