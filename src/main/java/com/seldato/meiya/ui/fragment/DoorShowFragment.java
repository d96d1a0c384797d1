/*
 * Shows photos of a store's environment in a list, loaded in a single request with no paging.
 * onActivityCreated creates the list and adapter and calls getList. The request callback appends
 * the returned entries to that same list and refreshes the adapter. Unlike the paged store tabs,
 * it loads as soon as the activity is created rather than on the first visible hint.
 */
package com.seldato.meiya.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.FirmEnvironmentalInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 环境展示
 * 
 */
public class DoorShowFragment extends CanScrollFragment {

	public static final String TAG = "DoorShowFragment";
	@ViewInject(R.id.listView)
	ListView listView;
	ArrayList<FirmEnvironmentalInfo.FirmEnvironmentalList> environmentalList;
	MyAdapter myAdapter;

	/**
	 * Places orgId in the arguments, the only place getList looks for it.
	 */
	public static DoorShowFragment newInstance(int orgId) {
		DoorShowFragment instance = new DoorShowFragment();
		Bundle args = new Bundle();
		args.putInt("orgId", orgId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout goes to the shared field; the base class's return value is what the system
		// displays.
		mContentView = inflater.inflate(R.layout.fragment_door_show, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new list and adapter are made on each call, so a recreated view starts from an empty
		// list before reloading.
		environmentalList = new ArrayList<FirmEnvironmentalInfo.FirmEnvironmentalList>();
		myAdapter = new MyAdapter(mActivity, environmentalList);
		listView.setAdapter(myAdapter);
		getList();
	}

	private void getList() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("orgId", getArguments().getInt("orgId") + "");
		// This overload also receives the activity's fragment manager; the callbacks here do not
		// show or dismiss any loading dialog themselves.
		HttpXUtilsClient.postRequest("http://s.salon.example/selCompanyEnv", rp,
				mActivity, mActivity.getFragmentManager(), new HttpXUtilsClient.Call() {
					@Override
					public void onSuccess(String json) {
						FirmEnvironmentalInfo firmEnvironmentalInfo = GsonUtil
								.jsonToBean(json, FirmEnvironmentalInfo.class);
						// Only a successful response adds rows; otherwise the list stays as it
						// was.
						if (firmEnvironmentalInfo.isSuccess()) {
							environmentalList.addAll(firmEnvironmentalInfo.list);
							myAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		Context context;
		/**
		 * Same list the fragment fills, so notifyDataSetChanged after addAll is enough to show new
		 * photos.
		 */
		ArrayList<FirmEnvironmentalInfo.FirmEnvironmentalList> environmentalList;

		public MyAdapter(Context context,
				ArrayList<FirmEnvironmentalInfo.FirmEnvironmentalList> environmentalList) {
			this.context = context;
			this.environmentalList = environmentalList;
		}

		@Override
		public int getCount() {
			return environmentalList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Only new rows inflate the layout; recycled rows take their holder from the tag.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_door_show, parent, false);
				viewHold.photo = (ImageView) convertView
						.findViewById(R.id.photo);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			FirmEnvironmentalInfo.FirmEnvironmentalList info = environmentalList.get(position);
			// The image URL is the host joined with the entry's imgUrl, with a default store
			// picture if loading fails.
			Picasso.with(context).load("http://oss.salon.example/" + info.imgUrl)
					.error(R.drawable.door_default).into(viewHold.photo);
			return convertView;
		}

		class ViewHold {
			ImageView photo;
		}
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// False before the list is injected; otherwise the list answers for the given direction.
		return null != listView && listView.canScrollVertically(direction);
	}

	@Override
	public void onFlingOver(int y, long duration) {
		// Scrolls the list by y pixels over the duration, narrowed to int for smoothScrollBy.
		if (null != listView) {
			listView.smoothScrollBy(y, (int) duration);
		}
	}

	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources r) {
		return "环境展示";
	}
}
