/*
 * Serializable member-card summary with two ints, hykdj and hyjf, alongside string codes and a
 * store name.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 项目，系统
 */
public class Type implements Serializable{

	private static final long serialVersionUID = 1L;
	public String hybh;
	public String hykbh;
	public String hykmc;
	public String hylx;
	public int hykdj;
	public String StoreName;
	public String dmbh;
	public int hyjf;
	
}
