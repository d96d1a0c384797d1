// Stand-in for the WeChat SDK (com.tencent.mm.sdk, a share service not served by any registry): WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
