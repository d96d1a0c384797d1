// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): BitmapUtils, handing each
// display call on to Picasso. An empty url shows the load-failed image, as xUtils does.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {
	private final Context context;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public void display(ImageView container, String uri) {
		if (TextUtils.isEmpty(uri)) {
			if (loadFailedImage != 0) container.setImageResource(loadFailedImage);
			return;
		}
		RequestCreator request = Picasso.with(context).load(uri);
		if (loadingImage != 0) request.placeholder(loadingImage);
		if (loadFailedImage != 0) request.error(loadFailedImage);
		request.into(container);
	}
}
