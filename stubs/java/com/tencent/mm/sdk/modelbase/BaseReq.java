// Stand-in for the WeChat SDK's BaseReq (the old com.tencent.mm.sdk package no registry serves): the request type IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
