/*
 * Serializable pair of an integer id and a name for a style.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 理发师款型实体类
 *
 */
public class HairstylistInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String name;

}
