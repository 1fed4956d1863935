/*
 * Serializable holder bundling one DMXX record and a PJXX list; PJCount is set separately and is
 * not computed from the list's size.
 */
package com.hm.op.mf_app.Bean.BarberDetailsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人介绍+评价
 */
public class BarberDetailsInfo implements Serializable {
	private static final long serialVersionUID = -8844172443263945650L;
	public DMXX dmxx;			 //个人信息
	public List<PJXX> pjxxs;	 //评价集合
	public int PJCount;			 //评价数量
}
