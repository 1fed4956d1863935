/*
 * Serializable class that declares no fields besides its serialization version.
 */
package com.hm.op.mf_app.Bean;

import java.io.Serializable;

public class BarberDetails implements Serializable {

	private static final long serialVersionUID = 1L;

}
