/*
 * Small replacement for AbFrame's AbRequestParams (com.ab.http): the parameter holder of AbHttpUtil.get. The app
 * builds its query string into the url and adds no parameters, so it holds none.
 */
package com.ab.http;

public class AbRequestParams {
}
