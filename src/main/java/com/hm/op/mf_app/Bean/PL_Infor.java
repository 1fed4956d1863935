package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员评论信息
 *
 */
public class PL_Infor implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * SFNM is an int, so an unset value is 0, which reads as 驳回. The four ratings default to 0.0.
	 */
	public int ID;
	public String HYMC;
	/**
	 * 会员头像
	 */
	public String HYTX;
	/**
	 * 评价内容
	 */
	public String PJNR;
	public String PJSJ;
	/**
	 * 卫生
	 */
	public float HJ;
	/**
	 * 舒适
	 */
	public float SS;
	/**
	 * 态度
	 */
	public float TD;
	/**
	 * 效果
	 */
	public float FW;
	public String HYBH;
	/**
	 * 0 驳回，1通过
	 */
	public int SFNM;
	public int PJDJ;
	/**
	 * 业务编号
	 */
	public String spbh;
	/**
	 * 图片地址
	 */
	public String TPDZ;
	/**
	 * 评论类型（评论的类型（ 0 发型师评论，1 款型评论，2 产品评论））
	 */
	public String SPLX;
	/**
	 * 评论图片
	 */
	public String PLTP;
	public String DDBH;
}
