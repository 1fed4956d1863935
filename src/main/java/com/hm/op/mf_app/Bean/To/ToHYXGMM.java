/*
 * Parameter object preset to HYXGMM, carrying the phone plus the old and new passwords as strings.
 */
package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

/**
 * 会员修改密码
 */
public class ToHYXGMM implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Action = "HYXGMM";
	public String SJH; //手机号
	public String OldMM; //旧密码
	public String MM; //  新密码 
}
