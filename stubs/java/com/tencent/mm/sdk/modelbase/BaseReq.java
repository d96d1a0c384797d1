// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a share service not served by any registry): BaseReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
