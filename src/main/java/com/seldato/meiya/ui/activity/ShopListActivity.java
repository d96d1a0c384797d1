/*
 * Lists the merchant's shops page by page and starts navigation in the Baidu Maps app to a tapped
 * shop. Paging posts an offset stepping by 15: the first page builds the adapter and later pages
 * append. A tap on a shop with stored coordinates shows a loading dialog and starts the
 * LocationClient. The listener then dismisses the dialog and, on a GPS or network fix, routes from
 * that fix to the shop saved in currentPosition at the tap. The client is stopped once a fix is
 * used, and again in onDestroy if it is still running.
 */
package com.seldato.meiya.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.seldato.meiya.R;
import com.seldato.meiya.adapter.ShopListAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.ShopInfo;
import com.seldato.meiya.entity.ShopListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 描述：门店导航
 */
public class ShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_shop)
    private PullToRefreshListView mShopLv;
    /**
     * Start offset of the next page, stepping by the page size of 15. The value 0 also marks the
     * first page in onSuccess.
     */
    private int pageIndex = 0;
    private List<ShopInfo> shopList;
    private ShopListAdapter shopAdapter;
    private Dialog mLocationDialog;
    private LocationClient locationClient;
    private BDLocationListener bdLocationListener;
    /**
     * Index into shopList of the last tapped shop. It is saved because the location result arrives
     * later in a separate callback.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_list);
        mTitleMiddleTv.setText("门店导航");
        mShopLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mShopLv.setOnItemClickListener(this);
        mShopLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex += 15;
                requestShopList();
            }
        });
        // The loading dialog is created once and reused for each location request. It is shown on
        // a tap and dismissed in the listener.
        mLocationDialog = CommonAlert.getLoadingDlg(mContext);
        // The client must be configured and its listener registered before onItemClick calls
        // start.
        baiduLoactionInit();
        requestShopList();
    }

    private void baiduLoactionInit() {
        locationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度定位
        option.setCoorType("bd09ll");    //百度加密坐标系
        option.setIsNeedAddress(true);
        option.setOpenGps(true); //打开gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mLocationDialog.dismiss();
                // Only GPS and network fixes are used. Any other location type, such as a cached
                // or failed result, ends with a toast.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    launchBaiDuMapApp(bdLocation);
                } else {
                    CommonToast.showToast(mContext, "定位失败！");
                }
            }
        };
        // 注册监听函数
        locationClient.registerLocationListener(bdLocationListener);
    }

    private void requestShopList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("startIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");//商户Id
        AsynHttpUtil.sendRequest(mContext, "http://api.shop-agent.example/agent/orgList", params, ShopListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                mShopLv.onRefreshComplete();
                ShopListResponse shopResponse = (ShopListResponse) response;
                // Here the offset, not a null list, decides between replacing and appending. At 0
                // a fresh list and adapter are installed; at 15 or more the page is added to the
                // existing list.
                if (pageIndex == 0) {
                    shopList = shopResponse.getObjList();
                    shopAdapter = new ShopListAdapter(mContext, shopList);
                    mShopLv.setAdapter(shopAdapter);
                } else {
                    shopList.addAll(shopResponse.getObjList());
                    shopAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_ibtn://添加
                startActivity(new Intent(mContext, AddBookActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapped positions are offset by one, so position 1 is shopList index 0. The index is kept
        // for launchBaiDuMapApp.
        currentPosition = position - 1;
        ShopInfo shopInfo = shopList.get(currentPosition);
        // A shop without a point cannot be a destination, so no location is requested for it.
        if (TextUtils.isEmpty(shopInfo.getPoint())) {
            CommonToast.showToast(mContext, "目标位置经纬度未知！");
        } else {
            mLocationDialog.show();
            // The fix is not returned here; it arrives later in the listener registered in
            // baiduLoactionInit.
            locationClient.start();
        }
    }

    private void launchBaiDuMapApp(BDLocation bdLocation) {
        // point 格式为 "经度,纬度"
        String[] point = shopList.get(currentPosition).getPoint().split(",");
        NaviParaOption naviParaOption = new NaviParaOption();
        // LatLng takes latitude first, so the two parts are swapped: a point "120.5,30.2" gives
        // latitude 30.2 and longitude 120.5.
        naviParaOption.endPoint(new LatLng(Double.valueOf(point[1]), Double.valueOf(point[0])));
        // Starts from the fresh fix, which is in the same bd09ll type the client was configured
        // with.
        naviParaOption.startPoint(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        // Stopping here ends location updates once a fix has been used, so the next tap starts a
        // fresh request.
        locationClient.stop();
        try {
            // Hands the route to the installed Baidu Maps app. The catch below handles the case
            // where the app cannot take it.
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            CommonAlert.showCommonDlg(this, "您尚未安装百度地图app或app版本过低，点击确认安装？", null, null,
                    new IPositionCallBack() {
                        @Override
                        public void onHandle(int position) {
                            // Position 1 is taken as the confirm choice; only then is the user
                            // sent to get the latest Baidu Maps app.
                            if (position == 1) {
                                OpenClientUtil.getLatestBaiduMapApp(ShopListActivity.this);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client only if it is still running, e.g. when the user leaves while waiting
        // for a fix.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
