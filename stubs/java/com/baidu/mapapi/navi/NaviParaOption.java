// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): NaviParaOption, the
// start and end points of a navigation (unused here, since navigation never opens).
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		return this;
	}
}
