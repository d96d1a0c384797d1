// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a share service not served by any registry): WXTextObject.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
