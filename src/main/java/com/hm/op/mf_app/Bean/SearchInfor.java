/*
 * Serializable favourite entry with string fields only; LX selects the kind, e.g. "3" for a store
 * rather than a project or product.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 收藏信息
 *
 */
public class SearchInfor implements Serializable{

	private static final long serialVersionUID = 1L;

	public String BH;
	/**
	 * 图片
	 */
	public String PIC;
	public String NAME;
	/**
	 * 介绍
	 */
	public String JS;
	/**
	 * 1 项目 2产品  3分店
	 */
	public String LX;
	public String JG;
	//门店编号
	public String MDBH;
	public String MDLX;
	
}
