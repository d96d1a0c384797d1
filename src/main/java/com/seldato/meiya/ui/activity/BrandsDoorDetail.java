/*
 * Shows a store's detail page from a store record passed as JSON in the "one" intent extra. The
 * header holds the photo, name, address, phone and the distance from the user's saved location,
 * and tapping the address or phone starts Baidu Map navigation or the dialer. Below it, four
 * scrollable fragments sit in a ViewPager inside a ScrollableLayout with a sticky tab bar. Tab
 * clicks and page swipes both call fourButtonSelectd so exactly one tab button looks selected. The
 * layout asks the current page's fragment whether it can scroll and forwards flings to it, and the
 * scroll position is saved in onSaveInstanceState and restored on recreation.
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
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.entity.NearDoorInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.ui.fragment.DoorBeautyFragment;
import com.seldato.meiya.ui.fragment.DoorCommentFragment;
import com.seldato.meiya.ui.fragment.DoorServiceFragment;
import com.seldato.meiya.ui.fragment.DoorShowFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.widget.scrollable.CanScrollVerticallyDelegate;
import com.seldato.meiya.widget.scrollable.FragmentPagerAdapterExt;
import com.seldato.meiya.widget.scrollable.OnFlingOverListener;
import com.seldato.meiya.widget.scrollable.OnScrollChangedListener;
import com.seldato.meiya.widget.scrollable.ScrollableLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandsDoorDetail extends BaseActivity {

    ViewPagerAdapter adapter;
    int position;
    NearDoorInfo.NearDoorList nearDoorInfo;

    @ViewInject(R.id.header)
    FrameLayout header;
    @ViewInject(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.tabOne)
    Button tabOne;
    @ViewInject(R.id.tabTwo)
    Button tabTwo;
    @ViewInject(R.id.tabThree)
    Button tabThree;
    @ViewInject(R.id.tabFour)
    Button tabFour;
    @ViewInject(R.id.photo)
    ImageView photo;
    @ViewInject(R.id.doorName)
    TextView doorName;
    @ViewInject(R.id.doorAddress)
    TextView doorAddress;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.distance)
    TextView distance;
    @ViewInject(R.id.sticky)
    FrameLayout sticky;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_door_detail);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        // nearDoorInfo must be parsed first because initHead and getFragments read it, and later
        // code uses it without a null check.
        nearDoorInfo = GsonUtil.jsonToBean(getIntent().getStringExtra("one"), NearDoorInfo.NearDoorList.class);
        fourButtonSelectd(tabOne, tabTwo, tabThree, tabFour);
        initHead();
        initViewPager();
        setView(savedInstanceState);
    }

    private void initHead() {
        Picasso.with(mContext).load("http://files.example/" + nearDoorInfo.shopdoorpic)
                .error(R.drawable.door_default)
                .into(photo);
        doorName.setText(nearDoorInfo.orgName);
        doorAddress.setText(nearDoorInfo.address);
        phone.setText("预约电话：" + nearDoorInfo.phone);
        // A distance is computed only when point is non-empty and contains a comma; anything else
        // shows the unknown-distance text.
        if (nearDoorInfo.point == null || nearDoorInfo.point.equals("") || !nearDoorInfo.point.contains(",")) {
            distance.setText("未知距离");
        } else {
            // point is "longitude,latitude"
            String[] points = nearDoorInfo.point.split(",");
            // The store's point is split and its two parts swapped into LatLng(latitude,
            // longitude); the user's position comes from preferences, with fixed fallback
            // coordinates when none is stored.
            double disstance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(points[1]), Double.parseDouble(points[0])), new LatLng(Double.parseDouble(mSpUtils.getStringValue("latitude", "31.263869")), Double.parseDouble(mSpUtils.getStringValue("longitude", "121.586153"))));
            long mm = Math.round(disstance);
            // The rounded metre value picks the unit: 850 shows "850m", while 1234 becomes 1.234
            // and "#.#" formats it as "1.2km".
            if (mm<1000) {
                distance.setText(mm+"m");
            }else{
                DecimalFormat df =   new DecimalFormat("#.#");
                distance.setText(df.format(mm*1.0f/1000.0f)+"km");
            }

        }
    }

    private void initViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragments());
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all four pages alive, since every other page is within three of the
        // current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indices follow the fragment order in getFragments, so page 0 selects
                // tabOne, and so on.
                switch (position){
                    case 0:
                        fourButtonSelectd(tabOne, tabTwo, tabThree, tabFour);
                        break;
                    case 1:
                        fourButtonSelectd(tabTwo, tabOne, tabThree, tabFour);
                        break;
                    case 2:
                        fourButtonSelectd(tabThree, tabOne, tabTwo, tabFour);
                        break;
                    case 3:
                        fourButtonSelectd(tabFour, tabOne, tabTwo, tabThree);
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
        // Whether the outer layout may hand scrolling to the inner content depends on the fragment
        // currently shown.
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
            }
        });
        scrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // A fling that runs past the layout's own scroll range is passed on to the current
                // page's fragment.
                adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });
        scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY = 0;
                // Until y reaches maxY the tabs stay in place; beyond it they are pushed down by
                // the excess, e.g. y=500 and maxY=400 gives 100.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                sticky.setTranslationY(tabsTranslationY);
                // The header moves at half the scroll speed; integer division means y=301 gives
                // 150.
                header.setTranslationY(y / 2);
            }
        });
        // The saved scroll offset is applied through post, so it runs later on the view's message
        // queue rather than during setup.
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }
    }

    @OnClick({R.id.back, R.id.tabOne, R.id.tabTwo, R.id.doorAddress, R.id.phone, R.id.tabThree, R.id.tabFour})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tabOne:
                // Tab clicks jump to the page without animation and set the button state directly.
                viewPager.setCurrentItem(0, false);
                fourButtonSelectd(tabOne, tabTwo, tabThree, tabFour);
                break;
            case R.id.tabTwo:
                viewPager.setCurrentItem(1, false);
                fourButtonSelectd(tabTwo, tabOne, tabThree, tabFour);
                break;
            case R.id.doorAddress:
                goNavigation();
                break;
            case R.id.phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                if (nearDoorInfo.phone != null&&!nearDoorInfo.phone.equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nearDoorInfo.phone)));
                } else {
                    CommonToast.showToast(mContext, "暂未提供电话");
                }
                break;
            case R.id.tabThree:
                viewPager.setCurrentItem(2, false);
                fourButtonSelectd(tabThree, tabOne, tabTwo, tabFour);
                break;
            case R.id.tabFour:
                viewPager.setCurrentItem(3, false);
                fourButtonSelectd(tabFour, tabOne, tabTwo, tabThree);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that setView reads back after recreation.
        outState.putInt(ARG_LAST_SCROLL_Y, scrollableLayout.getScrollY());
    }

    private void goNavigation() {
        // Uses the same point check as initHead, so stores without a usable coordinate pair get a
        // toast instead.
        if (nearDoorInfo.point != null&&!nearDoorInfo.point.equals("")&&nearDoorInfo.point.contains(",")) {
            NaviParaOption para = new NaviParaOption();
            para.startPoint(new LatLng(Double.parseDouble(mSpUtils.getStringValue("latitude", "31.263869")), Double.parseDouble(mSpUtils.getStringValue("longitude", "121.586153"))));
            String[] points = nearDoorInfo.point.split(",");
            // Same swap as in initHead: the second part of point is the latitude.
            para.endPoint(new LatLng(Double.parseDouble(points[1]), Double.parseDouble(points[0])));
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, this);
            } catch (BaiduMapAppNotSupportNaviException e) {
                // When the installed Baidu Map app cannot navigate, the user is sent to get the
                // latest version of it.
                OpenClientUtil.getLatestBaiduMapApp(this);

            }
        } else {
            CommonToast.showToast(mContext, "此门店不支持导航");
        }
    }


    private List<CanScrollFragment> getFragments() {
        FragmentManager fm = getSupportFragmentManager();

        List<CanScrollFragment> fragmentList = new ArrayList<>();
        // Each fragment is reused if the FragmentManager already holds one under its tag, such as
        // after recreation; otherwise a new one is created for this store's orgId.
        DoorShowFragment doorShowFragment = (DoorShowFragment) fm.findFragmentByTag(DoorShowFragment.TAG);
        if (doorShowFragment == null) {
            doorShowFragment = DoorShowFragment.newInstance(nearDoorInfo.orgId);
        }
        DoorBeautyFragment doorBeautyFragment = (DoorBeautyFragment) fm.findFragmentByTag(DoorBeautyFragment.TAG);
        if (doorBeautyFragment == null) {
            doorBeautyFragment = DoorBeautyFragment.newInstance(nearDoorInfo.orgId);
        }
        DoorServiceFragment doorServiceFragment = (DoorServiceFragment) fm.findFragmentByTag(DoorServiceFragment.TAG);
        if (doorServiceFragment == null) {
            doorServiceFragment = DoorServiceFragment.newInstance(nearDoorInfo.orgId);
        }
        DoorCommentFragment doorCommentFragment = (DoorCommentFragment) fm.findFragmentByTag(DoorCommentFragment.TAG);
        if (doorCommentFragment==null){
            doorCommentFragment = DoorCommentFragment.newInstance(nearDoorInfo.orgId);
        }
        // This order fixes page indices 0 to 3 and must match the tabOne to tabFour handling in
        // the click and page listeners.
        Collections.addAll(fragmentList, doorShowFragment, doorBeautyFragment,doorServiceFragment,doorCommentFragment);
        return fragmentList;
    }

    /**
     * The first argument is marked selected and the other three are cleared.
     */
    void fourButtonSelectd(Button one, Button two, Button three, Button four) {
        one.setSelected(true);
        two.setSelected(false);
        three.setSelected(false);
        four.setSelected(false);
    }

    /**
     * Bundle key for the outer layout's vertical scroll offset.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

    /**
     * Pager adapter over a fixed list of CanScrollFragment pages; each page supplies its own tag
     * and title and answers the scroll query for its position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapterExt {
        private final Resources mResources;
        private final List<CanScrollFragment> mFragments;

        public ViewPagerAdapter(FragmentManager fm, Resources r, List<CanScrollFragment> fragments) {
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
            // A null fragment list counts as zero pages.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public String makeFragmentTag(int position) {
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
