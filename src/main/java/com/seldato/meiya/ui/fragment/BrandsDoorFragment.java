/*
 * Lists the merchant's stores page by page, each row showing the store photo, name, address and up
 * to four staff members. Setup waits for the first time the fragment is visible, then sets the
 * pull-to-refresh list to pull from the end and requests the first page. Each later pull requests
 * the page starting at index, the count of stores received so far, and successful pages are
 * appended to doorList, which the adapter shares. Tapping a row opens the store detail screen, and
 * tapping a staff slot opens that member's detail screen, each passed its record as JSON.
 */
package com.seldato.meiya.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.entity.NearDoorInfo;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.ui.activity.BeautyDetails;
import com.seldato.meiya.ui.activity.BrandsDoorDetail;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 品牌门店
 */
public class BrandsDoorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.listView)
	PullToRefreshListView listView;

	ArrayList<NearDoorInfo.NearDoorList> doorList;
	MyAdapter myAdapter;
	
	/**
	 * index is the offset of the next page and grows by the size of each non-empty page; isFirst
	 * limits initView to one run.
	 */
	int index = 0;
	boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_brands_door, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Setup runs only on the first time the fragment becomes visible to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isFirst && isVisibleToUser) {
			initView();
			isFirst = false;
		}
	};

	private void initView() {
		loadingDialogFragment.show(mActivity.getFragmentManager(), "loadingDialogFragment");

		doorList = new ArrayList<NearDoorInfo.NearDoorList>();
		myAdapter = new MyAdapter(getActivity(), doorList);
		// With PULL_FROM_END the refresh listener fires when the user pulls past the bottom, and
		// here it loads the next page instead of reloading the first.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(mActivity, new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(index);
			}
		});
		getList(0);
	}

	/**
	 * startIndex is the store offset; UserTostartIndex 0 and UserTopageSize 4 ask for a staff
	 * count that matches the four staff slots each row can show.
	 */
	private void getList(int startIndex) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
		rp.addBodyParameter("startIndex", startIndex + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("isheadquarters", "0");
		rp.addBodyParameter("UserTostartIndex", "0");
		rp.addBodyParameter("UserTopageSize", "4");
		rp.addBodyParameter("isAppointmentService", "1");
		HttpXUtilsClient.postRequest("http://api.beautysalon.example/selOrgToUserTo", rp, mActivity, new HttpXUtilsClient.Call() {
			@Override
			public void onSuccess(String json) {
				// Both callbacks dismiss the loading dialog and end the pull indicator, so a
				// failed request does not leave the list stuck refreshing.
				loadingDialogFragment.dismiss();
				listView.onRefreshComplete();
				NearDoorInfo nearDoorInfo = GsonUtil.jsonToBean(json, NearDoorInfo.class);
				if (nearDoorInfo.isSuccess()) {
					// An empty page shows a toast and leaves index unchanged, so the next pull
					// asks for the same offset again; for example, after pages of 10 and 7, index
					// is 17 and stays 17 after an empty reply.
					if (nearDoorInfo.objList.isEmpty()) {
						CommonToast.showToast(mActivity, "已加载全部");
					} else {
						doorList.addAll(nearDoorInfo.objList);
						myAdapter.notifyDataSetChanged();
						index += nearDoorInfo.objList.size();
					}
				}
			}
			@Override
			public void onFailure() {
				loadingDialogFragment.dismiss();
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * The click position is one higher than the doorList index, so position 1 opens the first
	 * store.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 门店详情
		turnToActivity(BrandsDoorDetail.class, GsonUtil.beanToJson(doorList.get(position - 1)));
	}

	/**
	 * Shares the fragment's doorList by reference, so rows follow each page appended there.
	 */
	class MyAdapter extends BaseAdapter {

		Context context;
		ArrayList<NearDoorInfo.NearDoorList> doorList;

		public MyAdapter(Context context, ArrayList<NearDoorInfo.NearDoorList> doorList) {
			this.context = context;
			this.doorList = doorList;
		}

		@Override
		public int getCount() {
			return doorList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewholder;
			if (convertView == null) {
				viewholder = new ViewHold();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brands_door, parent, false);
				viewholder.photo = (ImageView) convertView.findViewById(R.id.photo);
				viewholder.name = (TextView) convertView.findViewById(R.id.name);
				viewholder.address = (TextView) convertView.findViewById(R.id.address);

				viewholder.staffOneHead = (ImageView) convertView.findViewById(R.id.staffOneHead);
				viewholder.staffTwoHead = (ImageView) convertView.findViewById(R.id.staffTwoHead);
				viewholder.staffThreeHead = (ImageView) convertView.findViewById(R.id.staffThreeHead);
				viewholder.staffFourHead = (ImageView) convertView.findViewById(R.id.staffFourHead);

				viewholder.staffOneName = (TextView) convertView.findViewById(R.id.staffOneName);
				viewholder.staffTwoName = (TextView) convertView.findViewById(R.id.staffTwoName);
				viewholder.staffThreeName = (TextView) convertView.findViewById(R.id.staffThreeName);
				viewholder.staffFourName = (TextView) convertView.findViewById(R.id.staffFourName);

				viewholder.staffOneStar = (RatingBar) convertView.findViewById(R.id.staffOneStar);
				viewholder.staffTwoStar = (RatingBar) convertView.findViewById(R.id.staffTwoStar);
				viewholder.staffThreeStar = (RatingBar) convertView.findViewById(R.id.staffThreeStar);
				viewholder.staffFourStar = (RatingBar) convertView.findViewById(R.id.staffFourStar);

				viewholder.staffOne = (LinearLayout) convertView.findViewById(R.id.staffOne);
				viewholder.staffTwo = (LinearLayout) convertView.findViewById(R.id.staffTwo);
				viewholder.staffThree = (LinearLayout) convertView.findViewById(R.id.staffThree);
				viewholder.staffFour = (LinearLayout) convertView.findViewById(R.id.staffFour);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHold) convertView.getTag();
			}

			NearDoorInfo.NearDoorList info = doorList.get(position);

			Picasso.with(context).load("http://img.beautysalon.example/" + info.shopdoorpic).error(R.drawable.door_default).into(viewholder.photo);
			viewholder.name.setText(info.orgName);
			viewholder.address.setText(info.address);

			// userList may be null, in which case the early return below leaves every staff slot
			// hidden.
			final ArrayList<NearDoorInfo.NearDoorList.NearDoorStaffList> staffList = info.userList;

			// All four slots are hidden first because rows are recycled; the loop then reveals one
			// slot per staff member, so a store with two staff shows only slots one and two.
			viewholder.staffOne.setVisibility(View.INVISIBLE);
			viewholder.staffTwo.setVisibility(View.INVISIBLE);
			viewholder.staffThree.setVisibility(View.INVISIBLE);
			viewholder.staffFour.setVisibility(View.INVISIBLE);

			if (staffList != null) {
				// The loop walks the whole list, but only indexes 0 to 3 have a slot, so any
				// further entries change nothing.
				for (int i = 0; i < info.userList.size(); i++) {
					// staff is final so each click listener keeps the member of its own slot and
					// passes it to BeautyDetails under the "one" extra.
					final NearDoorInfo.NearDoorList.NearDoorStaffList staff = staffList.get(i);
					if (i == 0) {
						viewholder.staffOne.setVisibility(View.VISIBLE);
						Picasso.with(context).load("http://img.beautysalon.example/" + staff.picturePath).error(R.drawable.beauty_default).into(viewholder.staffOneHead);
						viewholder.staffOneName.setText(staff.name);
						viewholder.staffOneStar.setRating(staff.commentRank);
						viewholder.staffOne.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mActivity, BeautyDetails.class).putExtra("one", GsonUtil.beanToJson(staff)));
							}
						});
					} else if (i == 1) {
						viewholder.staffTwo.setVisibility(View.VISIBLE);
						Picasso.with(context).load("http://img.beautysalon.example/" + staffList.get(i).picturePath).error(R.drawable.beauty_default).into(viewholder.staffTwoHead);
						viewholder.staffTwoName.setText(staffList.get(i).name);
						viewholder.staffTwoStar.setRating(staffList.get(i).commentRank);
						viewholder.staffTwo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mActivity, BeautyDetails.class).putExtra("one", GsonUtil.beanToJson(staff)));
							}
						});
					} else if (i == 2) {
						viewholder.staffThree.setVisibility(View.VISIBLE);
						Picasso.with(context).load("http://img.beautysalon.example/" + staffList.get(i).picturePath).error(R.drawable.beauty_default).into(viewholder.staffThreeHead);
						viewholder.staffThreeName.setText(staffList.get(i).name);
						viewholder.staffThreeStar.setRating(staffList.get(i).commentRank);
						viewholder.staffThree.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mActivity, BeautyDetails.class).putExtra("one", GsonUtil.beanToJson(staff)));
							}
						});
					} else if (i == 3) {
						viewholder.staffFour.setVisibility(View.VISIBLE);
						Picasso.with(context).load("http://img.beautysalon.example/" + staffList.get(i).picturePath).error(R.drawable.beauty_default).into(viewholder.staffFourHead);
						viewholder.staffFourName.setText(staffList.get(i).name);
						viewholder.staffFourStar.setRating(staffList.get(i).commentRank);
						viewholder.staffFour.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mActivity, BeautyDetails.class).putExtra("one", GsonUtil.beanToJson(staff)));
							}
						});
					}
				}
			} else {
				// With a null staff list the row keeps its photo, name and address while all staff
				// slots stay invisible.
				return convertView;
			}
			return convertView;
		}

		/**
		 * Caches a row's views once per inflation: the store fields plus four parallel sets of
		 * head image, name, rating and container for the staff slots.
		 */
		class ViewHold {
			ImageView photo;
			TextView name, address;
			RatingBar staffOneStar, staffTwoStar, staffThreeStar, staffFourStar;
			ImageView staffOneHead, staffTwoHead, staffThreeHead, staffFourHead;
			TextView staffOneName, staffTwoName, staffThreeName, staffFourName;
			LinearLayout staffOne, staffTwo, staffThree, staffFour;
		}
	}

}
