/*
 * Carries one fashion-news category as a numeric ID and a name.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 时尚资讯类别
 *
 */
public class SSZX_LB implements Serializable{

	private static final long serialVersionUID = 1L;

	public int ID;
	/**
	 * 类别名称
	 */
	public String LX;

}
