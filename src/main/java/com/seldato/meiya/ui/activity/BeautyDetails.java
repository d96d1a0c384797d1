/*
 * Shows one beautician's detail screen, built from a JSON record passed in the launching Intent
 * under "one". onCreate parses that record, fills the header (photo, name, rating, order count)
 * and starts two async requests: one for the beautician's store and one for the comment count. It
 * then builds a two-page pager (personal data, customer comments) and wires the ScrollableLayout
 * to it. The store from the first request is kept in fields that the call button and the
 * appointment flow also read, and both cope with it not having arrived. Tab buttons and pager
 * pages are kept in step in both directions, and the outer scroll offset survives recreation.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.entity.AppointBean;
import com.seldato.meiya.entity.CustomerCommetnInfo;
import com.seldato.meiya.entity.HomeBeautyInfo;
import com.seldato.meiya.entity.NearDoorInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.ui.fragment.BeautyCommentFragment;
import com.seldato.meiya.ui.fragment.PersonalDataFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.widget.roundedimageview.RoundedImageView;
import com.seldato.meiya.widget.scrollable.CanScrollVerticallyDelegate;
import com.seldato.meiya.widget.scrollable.FragmentPagerAdapterExt;
import com.seldato.meiya.widget.scrollable.OnFlingOverListener;
import com.seldato.meiya.widget.scrollable.OnScrollChangedListener;
import com.seldato.meiya.widget.scrollable.ScrollableLayout;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description :美容详情
 * @FileName :BeautyDetails.java
 */
public class BeautyDetails extends BaseActivity {

	@ViewInject(R.id.photo)
	RoundedImageView photo;
	@ViewInject(R.id.doorPhoto)
	ImageView doorPhoto;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.tabOne)
	Button tabOne;
	@ViewInject(R.id.tabTwo)
	Button tabTwo;
	@ViewInject(R.id.doorName)
	TextView doorName;
	@ViewInject(R.id.distance)
	TextView distance;
	@ViewInject(R.id.appointNumber)
	TextView appointNumber;
	@ViewInject(R.id.rlFour)
	RelativeLayout rlFour;
	@ViewInject(R.id.rating)
	RatingBar rating;

	@ViewInject(R.id.sticky)
	FrameLayout sticky;
	@ViewInject(R.id.header)
	FrameLayout header;

	@ViewInject(R.id.scrollableLayout)
	ScrollableLayout scrollableLayout;
	@ViewInject(R.id.viewPager)
	ViewPager viewPager;
	ViewPagerAdapter adapter;
	/**
	 * Parsed from the "one" extra; initHead, getComment, getDoor and addAppoint all read it, so it
	 * must be set before any of them runs.
	 */
	HomeBeautyInfo.HomeBeautyList beauty;
	/**
	 * Set only by the store request's success callback, so it stays null until that response
	 * arrives; addAppoint checks for that.
	 */
	NearDoorInfo nearDoorInfo;
	/**
	 * First store in the list; stays null if the request fails or returns an empty list, which the
	 * call button handles.
	 */
	NearDoorInfo.NearDoorList door;

	/**
	 * Bundle key for the outer scroll offset, written in onSaveInstanceState and read in setView.
	 */
	private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_details);
		inintView(savedInstanceState);
	}

	private void inintView(Bundle savedInstanceState) {
		// Marks the first tab as selected to match the pager, which starts on page 0.
		twoButtonSelectd(tabOne, tabTwo);
		beauty = GsonUtil.jsonToBean(getIntent().getStringExtra("one"),
				HomeBeautyInfo.HomeBeautyList.class);
		initHead();
		initViewPager();
		setView(savedInstanceState);
	}

	private void initHead() {
		Picasso.with(mContext)
				.load("http://oss.beautyapp.example/" + beauty.picturePath)
				.error(R.drawable.beauty_default).into(photo);
		name.setText(beauty.name);
		rating.setRating(beauty.commentRank);
		appointNumber.setText("接单" + beauty.appointmentCount + "次");
		// Both requests run asynchronously, so the store row and the comment tab title are filled
		// in later, after the header.
		getDoor();
		getComment();
	}

	private void getDoor() {// 获取门店
		RequestParams rp = new RequestParams();
		// A missing merchantId is sent as "0".
		rp.addBodyParameter("merchantId", "" + mSpUtils.getIntValue("merchantId", 0));
		rp.addBodyParameter("orgId", "" + beauty.orgId);
		HttpXUtilsClient.postRequest("http://s.beautyapp.example/selOrgToUserTo", rp, mContext,
				new HttpXUtilsClient.Call() {

					@Override
					public void onSuccess(String json) {
						nearDoorInfo = GsonUtil.jsonToBean(json,
								NearDoorInfo.class);
						if (nearDoorInfo.isSuccess()) {
							// A successful but empty result hides the store row rather than
							// leaving it blank.
							if (nearDoorInfo.objList.isEmpty()) {
								rlFour.setVisibility(View.GONE);
							} else {
								setDoor(nearDoorInfo);
							}
						}
					}

					// Failures are ignored, leaving the store row as laid out and door null.
					@Override
					public void onFailure() {
					}
				});
	}
	
	private void getComment() {// 顾客评论列表
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", "" + mSpUtils.getIntValue("merchantId", 0));
		rp.addBodyParameter("orgId", "" + beauty.orgId);
		rp.addBodyParameter("isCheck", "1");
		rp.addBodyParameter("status", "1");
		rp.addBodyParameter("startIndex", "0");
		// Asks for every comment in one page so that objList.size() is the full count shown on the
		// second tab.
		rp.addBodyParameter("pageSize", "10000");
		HttpXUtilsClient.postRequest("http://s.beautyapp.example/commentList1",
				rp, mContext, new HttpXUtilsClient.Call() {
					@Override
					public void onSuccess(String json) {
						CustomerCommetnInfo customerCommetnInfo = GsonUtil.jsonToBean(json,
								CustomerCommetnInfo.class);
						if(customerCommetnInfo.isSuccess()){
							tabTwo.setText("顾客评价("+customerCommetnInfo.objList.size()+")");
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	private void setDoor(NearDoorInfo nearDoorInfo) {
		door = nearDoorInfo.objList.get(0);
		Picasso.with(mContext)
				.load("http://oss.beautyapp.example/" + door.shopdoorpic)
				.error(R.drawable.door_default).into(doorPhoto);
		doorName.setText(door.orgName);
		// point is read as "longitude,latitude": the first part is passed as the longitude and the
		// second as the latitude. An empty string or a value with no comma shows the
		// unknown-distance text.
		if (door.point.equals("")) {
			distance.setText("未知距离");
		} else if (door.point.contains(",")) {
			String[] points = door.point.split(",");
			double pointDistance = DistanceUtil.getDistance(new LatLng(
					Double.parseDouble(points[1]), Double
							.parseDouble(points[0])), new LatLng(Double
					.parseDouble(mSpUtils.getStringValue("latitude", "31.263869")), Double
					.parseDouble(mSpUtils.getStringValue("longitude",
							"121.586153"))));
			// Under 1000 m the rounded metres are shown as is; otherwise the value is shown in km
			// with at most one decimal. For example, 1234.6 rounds to 1235, giving "1.2km", and
			// 999.6 rounds to 1000, giving "1km", because "#.#" drops a trailing zero.
			long intDistance = Math.round(pointDistance);
			if (intDistance < 1000) {
				distance.setText(intDistance + "m");
			} else {
				DecimalFormat df = new DecimalFormat("#.#");
				distance.setText(df.format(intDistance * 1.0F / 1000) + "km");
			}
		} else {
			distance.setText("未知距离");
		}
	}

	private void initViewPager() {
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				getResources(), getFragments());
		viewPager.setAdapter(adapter);
		// With only two pages, a limit of 3 keeps both fragments alive while the user switches
		// between them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab buttons in step when the user swipes; page 0 is personal data and
				// page 1 is comments, matching the order in getFragments.
				switch (position) {
				case 0:
					twoButtonSelectd(tabOne, tabTwo);
					break;
				case 1:
					twoButtonSelectd(tabTwo, tabOne);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void setView(Bundle savedInstanceState) {
		scrollableLayout.setDraggableView(sticky);
		scrollableLayout
				.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
					@Override
					public boolean canScrollVertically(int direction) {
						// Lets the outer layout ask the visible page's fragment whether its own
						// content can still scroll in that direction.
						return adapter.canScrollVertically(
								viewPager.getCurrentItem(), direction);
					}
				});
		scrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
			@Override
			public void onFlingOver(int y, long duration) {
				// Passes the rest of a fling on to the current page's fragment so the motion
				// carries into its content.
				adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y,
						duration);
			}
		});
		scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int y, int oldY, int maxY) {
				float tabsTranslationY = 0;
				// Once the scroll passes maxY, the tab strip is shifted down by the overshoot so
				// it stays pinned. For example, y=500 and maxY=400 give 100. The header moves at
				// half speed (integer y/2) for a parallax effect.
				if (y < maxY) {
					tabsTranslationY = 0;
				} else {
					tabsTranslationY = y - maxY;
				}
				sticky.setTranslationY(tabsTranslationY);
				header.setTranslationY(y / 2);
			}
		});
		if (savedInstanceState != null) {
			final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
			// The restore is posted so scrollTo runs later on the UI thread's queue, after the
			// layout has been measured.
			scrollableLayout.post(new Runnable() {
				@Override
				public void run() {
					scrollableLayout.scrollTo(0, y);
				}
			});
		}
	}

	@OnClick({ R.id.back, R.id.rlAppoint, R.id.call, R.id.tabOne, R.id.tabTwo })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rlAppoint:
			addAppoint();
			break;
		case R.id.call:
			// door is null when the store request has not returned, failed, or found no store; in
			// those cases, and when there is no phone or it is empty, a toast is shown instead.
			if (door == null || door.phone == null) {
				CommonToast.showToast(mContext, "暂未提供电话");
				return;
			}
			if (door.phone.equals("")) {
				CommonToast.showToast(mContext, "暂未提供电话");
				return;
			}
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + door.phone)));
			break;
		case R.id.tabOne:
			twoButtonSelectd(tabOne, tabTwo);
			// false switches pages without animation.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.tabTwo:
			twoButtonSelectd(tabTwo, tabOne);
			viewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARG_LAST_SCROLL_Y, scrollableLayout.getScrollY());
	}

	private void addAppoint() {
		Intent intent = new Intent(mContext,
				AddBookActivity.class);
		AppointBean appointBean = new AppointBean();
		// With no store loaded, orgId -1 and an empty name are sent to AddBookActivity.
		if (nearDoorInfo == null || nearDoorInfo.objList.isEmpty()) {
			appointBean.setOrgId(-1);
			appointBean.setOrgName("");
		} else {
			appointBean.setOrgId(nearDoorInfo.objList.get(0).orgId);
			appointBean.setOrgName(nearDoorInfo.objList.get(0).orgName);
		}
		appointBean.setPersonId(beauty.userId);
		appointBean.setPersonName(beauty.name);
		// The booking screen receives the bean as JSON under "appoint".
		intent.putExtra("appoint", GsonUtil.beanToJson(appointBean));
		startActivity(intent);
	}

	private List<CanScrollFragment> getFragments() {
		FragmentManager manager = getSupportFragmentManager();
		List<CanScrollFragment> list = new ArrayList<CanScrollFragment>();
		// Fragments the FragmentManager already holds under these tags are reused, so none are
		// duplicated after recreation; otherwise new ones are built from the same "one" JSON.
		PersonalDataFragment personalDataFragment = (PersonalDataFragment) manager
				.findFragmentByTag("DoorShowFragment");
		if (personalDataFragment == null) {
			personalDataFragment = PersonalDataFragment
					.newInstance(getIntent().getStringExtra("one"));
		}
		BeautyCommentFragment beautyCommentFragment = (BeautyCommentFragment) manager
				.findFragmentByTag(BeautyCommentFragment.TAG);
		if (beautyCommentFragment == null) {
			beautyCommentFragment = BeautyCommentFragment
					.newInstance(getIntent().getStringExtra("one"));
		}
		// List order sets page order: index 0 personal data, index 1 comments.
		Collections.addAll(list, personalDataFragment,
				beautyCommentFragment);
		return list;
	}

	/**
	 * Selects the first button and deselects the second; callers pass the tab to highlight first.
	 */
	void twoButtonSelectd(Button tabOne, Button tabTwo) {
		tabOne.setSelected(true);
		tabTwo.setSelected(false);
	}

	class ViewPagerAdapter extends FragmentPagerAdapterExt {
		private final Resources mResources;
		private final List<CanScrollFragment> mFragments;

		public ViewPagerAdapter(FragmentManager fm, Resources r,
				List<CanScrollFragment> fragments) {
			super(fm);
			mResources = r;
			mFragments = fragments;
		}

		@Override
		public CanScrollFragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments != null ? mFragments.size() : 0;
		}

		@Override
		public String makeFragmentTag(int position) {
			// Each page is tagged with the fragment's own tag rather than one derived from its
			// position.
			return mFragments.get(position).getSelfTag();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragments.get(position).getTitle(mResources);
		}

		boolean canScrollVertically(int position, int direction) {
			return getItem(position).canScrollVertically(direction);
		}

	}

}
