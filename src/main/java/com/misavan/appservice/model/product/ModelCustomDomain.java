/*
 * Serializable type with no fields or methods beyond its version id.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelCustomDomain implements Serializable {

	private static final long serialVersionUID = 6643725751657145831L;
	
}
