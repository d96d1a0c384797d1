/*
 * Fetches brand-story content for the merchant id saved in shared settings and shows it as HTML in
 * a WebView. The request is sent from onActivityCreated, so it runs each time that callback fires
 * for this fragment.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BrandsStoryFragment extends BaseFragment{
	
	@ViewInject(R.id.webView)
	WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is stored in mContentView before the base call, whose return value
		// becomes this fragment's view.
		mContentView = inflater.inflate(R.layout.fragment_brands_story, 
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initView() {
		RequestParams rp = new RequestParams();
		// The merchant id defaults to 0 when none is stored, and is sent as a string body
		// parameter.
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
		
		AsynHttpUtil.sendRequestNoLoading(mActivity, "http://api.server.example/brandStory", rp, 
				BaseResponse.class, true, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				BaseResponse baseResponse = (BaseResponse) response;
				if(baseResponse.isSuccess()) {
					// The info field is rendered as UTF-8 HTML with no base URL; on an
					// unsuccessful response the WebView is left as it was.
					webView.loadDataWithBaseURL(null, baseResponse.getInfo(), "text/html", "UTF-8", null);
				}
				
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
			}
		});
		
	}
	
}
