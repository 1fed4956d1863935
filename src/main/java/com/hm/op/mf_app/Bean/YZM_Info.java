package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 验证码
 */
public class YZM_Info implements Serializable{

	/**
	 * Same fields as BillInfo, but SFPJ is a String, so an unset value is null rather than 0.
	 */
	private static final long serialVersionUID = 1L;

	public String DMBH;
	public String StoreName;
	public String XFID;
	public String XFRQ;
	public String YSJE;
	public String HYBH;
	public String SSJE;
	/**
	 * SFPJ: 1-已评价  0-未评价
	 */
	public String SFPJ;
	/**
	 * 项目图片
	 */
	public String TP;
	/**
	 * 理发师或者技术员
	 */
	public String JS;
	/**
	 * 会员手机端查看,积分类型  jf:积分   qid:取经券   sy:实余  zd:赠送
	 */
	public String LB;
	/**
	 * 项目名称
	 */
	public String MC;
	public String BH;
	/**
	 *  0以积分兑换项目    1 赠送积分   3消费积分
	 */
	public String LX;
	/**
	 * 验证码
	 */
	public String YZM;
}
