/*
 * Serializable record of eleven public String fields with no defaults; every field, SFGKJG
 * included, is typed String rather than a number.
 */
package com.hm.op.mf_app.Bean.ProjectInfor;

import java.io.Serializable;

public class ProjectIntro implements Serializable {
	private static final long serialVersionUID = 1L;

	public String FWXJ;
	public String XFCS;
	public String DJ; 
	public String FMJS; 
	public String  FWSJ; 
	public String  YHJG; 
	public String  SFGKJG; 
	public String  XMTP;//项目图片 
	public String XMMC;
	public String  XMBH;
	public String SSLB;
}
