/*
 * Lets the user pick a province, then a city, then a district, all on one list, and returns the
 * choices to the caller. currentPosition holds the level being shown: 0, 1 or 2. At levels 0 and
 * 1, a tap stores the tapped index, moves to the next level and requests the child regions of the
 * tapped region id. The response handler fills whichever list matches the level at reply time. At
 * level 2, a tap packs the names and ids of all three choices into the result intent and finishes
 * with RESULT_OK.
 */
package com.seldato.meiya.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.ProvincesListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.ProvincesInfo;
import com.seldato.meiya.entity.ProvincesResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 省市区列表
 */
public class ProvincesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_provinces)
	private ListView mProvincesLv;
	
	private List<ProvincesInfo> provinceList;
	private List<ProvincesInfo> cityList;
	private List<ProvincesInfo> districtList;
	/**
	 * Set before each child request so the reply handler knows whether to fill provinceList,
	 * cityList or districtList.
	 */
	private int currentPosition = 0;
	/**
	 * Indices of the tapped rows at each level, read back at the last step to fetch names and ids.
	 */
	private int currentProvincePosition = 0;
	private int currentCityPosition = 0;
	private int currentDistrictPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provinces_list);
		mTitleMiddleTv.setText("选择地址");
		mProvincesLv.setOnItemClickListener(this);
		
		// currentPosition is still 0 here, so this reply fills provinceList.
		requestProvincesList("");
	}
	
	/**
	 * 请求省市列表数据
	 */
	private void requestProvincesList(String parentId) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("parentId", parentId);
		AsynHttpUtil.sendRequest(mContext, "http://api.example/agent/getRegion", requestParams, ProvincesResponse.class, new HttpResponseCallback() {
			
			@Override
			public void onSuccess(Object baseResponse) {
				super.onSuccess(baseResponse);
				// Each branch swaps in a new adapter, so the previous level's rows are replaced
				// rather than added to.
				if (0 == currentPosition) {
					provinceList = ((ProvincesResponse) baseResponse).getObjList();
					mProvincesLv.setAdapter(new ProvincesListAdapter(mContext, provinceList));
				}else if (1 == currentPosition) {
					cityList = ((ProvincesResponse) baseResponse).getObjList();
					mProvincesLv.setAdapter(new ProvincesListAdapter(mContext, cityList));
				}else if (2 == currentPosition) {
					districtList = ((ProvincesResponse) baseResponse).getObjList();
					mProvincesLv.setAdapter(new ProvincesListAdapter(mContext, districtList));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (0 == currentPosition) {
			// The level is advanced before the request goes out. For example, tapping province row
			// 3 stores 3 and requests that region's children, which then land in cityList.
			currentPosition = 1;
			currentProvincePosition = position;
			requestProvincesList(provinceList.get(position).getRegionId() + "");
		}else if (1 == currentPosition) {
			currentPosition = 2;
			currentCityPosition = position;
			requestProvincesList(cityList.get(position).getRegionId() + "");
		}else if (2 == currentPosition) {
			currentDistrictPosition = position;
			Intent intent = new Intent();
			// Keys 01 to 03 carry the province, city and district names, and 04 to 06 carry their
			// region ids, in the same order.
			intent.putExtra("01", provinceList.get(currentProvincePosition).getRegionName());
			intent.putExtra("02", cityList.get(currentCityPosition).getRegionName());
			intent.putExtra("03", districtList.get(currentDistrictPosition).getRegionName());
			intent.putExtra("04", provinceList.get(currentProvincePosition).getRegionId());
			intent.putExtra("05", cityList.get(currentCityPosition).getRegionId());
			intent.putExtra("06", districtList.get(currentDistrictPosition).getRegionId());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
