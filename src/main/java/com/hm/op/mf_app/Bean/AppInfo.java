/*
 * Serializable holder for an install package: integer id and version, update text and type,
 * project code and download URI.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 安装包
 */
public class AppInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int apkId;
	
	public int apkVersion; 
	
	public String updateInfo;
	
	public String projectCode;
	
	public String updateType;
	
	public String downloadUri;
}
