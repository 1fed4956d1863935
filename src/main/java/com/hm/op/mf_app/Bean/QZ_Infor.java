/*
 * Carries one circle post as strings. PICURL and HT each pack several values into one string, so
 * they must be split or parsed before use.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 圈子帖子
 *
 */
public class QZ_Infor implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 帖子编号
	 */
	public String TZBH;
	/**
	 * 发布人头像
	 */
	public String FBRTX;
	/**
	 * 发布人
	 */
	public String FBR;
	/**
	 * 发布时间
	 */
	public String FBSJ;
	/**
	 * 标题
	 */
	public String BT;
	/**
	 * 内容
	 */
	public String NR;
	/**
	 * 图片（多个以逗号分隔）
	 */
	public String PICURL;
	/**
	 * 回帖（JSON数组：HTNR,HTR,HTSJ）
	 */
	public String HT;

}
