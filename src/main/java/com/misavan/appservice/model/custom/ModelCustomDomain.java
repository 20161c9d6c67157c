/*
 * Declares an empty class with no fields, no methods and no Serializable marker.
 */
package com.misavan.appservice.model.custom;

public class ModelCustomDomain {
}
