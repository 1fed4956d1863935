/*
 * Carries a single circle topic, identified only by its NAME.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

/**
 * 圈子专题
 *
 */
public class QZ_ZT implements Serializable{

	private static final long serialVersionUID = 1L;

	public String NAME;

}
