package com.hm.op.mf_app.Bean;

/**
 * 日期列表表头（即 TimeInfo：time 日期，status 1 为选中；week 星期）
 *
 */
public class DataHeadInfo extends TimeInfo{

	private static final long serialVersionUID = 1L;

	public String week;

}
