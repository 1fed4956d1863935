/*
 * Paged parameter object preset to GetHD, carrying a store number and member phone; PageNo and
 * PageSize default to 0 if unset.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

public class ToGetHD implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action  ="GetHD" ; //接口说明

	public String DMBH; // '店面编号
	 
    public String SJH; //会员手机号    
	public int PageNo;// 页号
	public int PageSize;// 页码大小

}
