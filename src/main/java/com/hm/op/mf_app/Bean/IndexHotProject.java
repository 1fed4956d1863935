/*
 * Serializable home-page recommendation entry in which every instance field is a lowercase string,
 * and lx tells a product entry from a project entry.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 首页热门推荐
 *
 */
public class IndexHotProject implements Serializable{

	private static final long serialVersionUID = 1L;

	public String dmbh;
	public String cpbh;
	public String cpmc;
	public String cpxj;
	public String cpyj;
	public String jl;
	public String ys;
	public String cptp;
	public String cpjs;
	/**
	 * CP 商品  FW 项目
	 */
	public String lx;
	
}
