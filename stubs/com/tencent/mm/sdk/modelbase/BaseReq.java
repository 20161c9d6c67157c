/*
 * Stand-in for the WeChat Open SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request to the WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
