package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 会员消费记录
 *
 */
public class BillInfo implements Serializable{

	/**
	 * SFPJ here is an int, so an unset value is 0 and reads as 未评价. XFMX_Info holds SFPJ as a
	 * String.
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
	public int SFPJ;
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
