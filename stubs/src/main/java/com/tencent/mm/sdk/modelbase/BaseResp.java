// Stand-in for the old WeChat SDK's BaseResp: the WeChat app's answer to a request. errCode 0 is
// success; getType() tells which request it answers (5: pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
