package com.hm.op.mf_app.Bean.To;

import java.io.Serializable;

public class ToGetDMList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Action = "GetDMList";
	public String JD; // 经度
    public String WD; // 纬度
    public String QYX; // 区域x 
    public String QYCS; //区域城市
    /**
     * Star filter and sort order are held as text, so codes go in as strings such as 0 or 3.
     */
    public String PJXJ;// 评价星级 0-不限制、1-1星以上 2-2星以上 3-3星以上 4-4星以上 5-5星 
    public String PXLX; // 排序类型 0-默认 1-离我最近 2-评价最好 ,3-价格从高到低 4-价格从低到高
    public String SearchStr; // 查询字符串
    /**
     * PageSize and PageNo default to 0. All string filters default to null.
     */
    public int PageSize; // 页码大小
    public int PageNo; // 页号
    public String SFXFB;// 是否现付宝   0-不限 1-是
    public String MDLX; //门店类型 0-不限,1-可以预约,2-可以到店
    public String FJGLS;//附加功能 0-不限 多个功能用逗号分开
    public String SFYHQ;//是否有优惠券 0-不限 1-有优惠券
    public String SJH;     //顾客手机号 
}
