/*
 * Search term saved by xUtils in table SearchHistory, with id as the primary key column and name
 * as the text; id is a boxed Integer, so it can be null.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史存储类
 *
 */
@Table(name = "SearchHistory")
public class SearchHistory implements Serializable{

	private static final long serialVersionUID = 1L;

	@Column(isId = true,name ="id")
	public Integer id;

	@Column(name ="name")
	public String name;

}
