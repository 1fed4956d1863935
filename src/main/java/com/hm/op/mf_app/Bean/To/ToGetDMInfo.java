/*
 * Parameter object whose four String fields, Action included, all start null, so the caller must
 * set the action name as well as the store, phone and FWLX values.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 *  获取店面介绍信息
 */
public class ToGetDMInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action ; //接口说明

	public String DMBH; //点面编号   
	public String SJH;

	public String FWLX;

}
