/*
 * Shows a list of people, each row a newly inflated view with a photo loaded from the image host
 * and the person's name.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.PersonIndexInfo;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PersonIndexAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private List<PersonIndexInfo> indexList;
	
	public PersonIndexAdapter(Context mContext, List<PersonIndexInfo> indexList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.indexList = indexList;
		// Loader from ImageUtils that getView uses for each row's photo.
		bitmapUtils = ImageUtils.getBitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return indexList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row per call; getItem and getItemId return null
		// and 0, so entries can't be looked up through the adapter.
		View view = inflater.inflate(R.layout.item_person_index, null);
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		PersonIndexInfo personIndexInfo = indexList.get(position);
		// picturePath is appended to the fixed host prefix, so it must be relative to that host.
		bitmapUtils.display(ivPhoto, "http://oss.image-host.example/" + personIndexInfo.getPicturePath());
		tvName.setText(personIndexInfo.getName());
		return view;
	}

}
