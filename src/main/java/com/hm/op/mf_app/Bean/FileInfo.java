/*
 * Describes one picture entry as a kind code plus a file path and file name.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 评价图片
 *
 */
public class FileInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * -1：添加按钮  0：本地图片  1：网络图片
	 */
	public int type;
	public String filePath;
	public String fileName;

}
