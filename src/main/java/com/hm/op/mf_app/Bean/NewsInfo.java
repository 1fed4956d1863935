/*
 * Carries one news item: an int id, then the title, summary, publish time and picture path as
 * strings.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 商情速递（时尚资讯）
 *
 */
public class NewsInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	/**
	 * 标题
	 */
	public String bt;
	/**
	 * 简介
	 */
	public String jssm;
	/**
	 * 发布时间
	 */
	public String fbsj;
	/**
	 * 图片路径
	 */
	public String picurl;

}
