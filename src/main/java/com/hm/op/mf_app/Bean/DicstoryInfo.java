/*
 * Dictionary entry stored by the xUtils database layer in table DicstoryInfo; each field marked
 * @Column becomes a column, and index is the primary key.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 字典存储类
 */
@Table(name = "DicstoryInfo")
public class DicstoryInfo implements Serializable{

	private static final long serialVersionUID = 1;
	@Column(isId = true,name ="index")
	public int index;
	@Column(name ="ID")
	public int ID;
	
	@Column(name ="DMBH")
	public String DMBH;

	@Column(name ="ZDLX")
	public String ZDLX;

	@Column(name ="BZ")
	public String BZ;

	@Column(name ="ZDMC")
	public String ZDMC;

	@Column(name ="PID")
	public int PID;
	
	public int status;
	
}
