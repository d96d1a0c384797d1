/*
 * Shows a home screen with two horizontal lists: a strip of beauty entries (up to 100) and a
 * service carousel (up to 5 appointment services) that scrolls in a loop. initView creates the
 * empty lists, wires the layout managers and tap listeners, then fires both POST requests. Each
 * success callback appends into a list that an adapter holds, and the fragment fields and adapter
 * fields are the same ArrayList objects. Taps map adapter positions back to entries and open
 * detail screens, and the plus icon asks the host activity to open its menu.
 */
package com.seldato.meiya.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.HomeBeautyInfo;
import com.seldato.meiya.entity.HomeBeautyInfo.HomeBeautyList;
import com.seldato.meiya.entity.HomeServiceInfo;
import com.seldato.meiya.entity.HomeServiceInfo.HomeServiceList;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.ui.HomeActivity;
import com.seldato.meiya.ui.activity.BeautyDetails;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.seldato.meiya.utils.HttpXUtilsClient.Call;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.utils.SystemUtils;
import com.seldato.meiya.view.ScrollRecyclerView;
import com.seldato.meiya.widget.RecyclerItemClickListener;
import com.seldato.meiya.widget.RecyclerItemClickListener.OnItemClickListener;
import com.seldato.meiya.widget.roundedimageview.RoundedImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
	
	@ViewInject(R.id.edgeRecyclerView)
	RecyclerView edgeRecyclerView;
	
	@ViewInject(R.id.serviceRecyclerView)
	ScrollRecyclerView serviceRecyclerView;
	
	/**
	 * Backing list for the service carousel; the same instance is handed to ServiceAdapter, so
	 * entries added here are what the carousel shows.
	 */
	ArrayList<HomeServiceList> serviceList;
	/**
	 * Backing list for the beauty strip, shared with edgeAdapter in the same way and filled only
	 * by getBeauty.
	 */
	ArrayList<HomeBeautyList> beautyList;
	
	EdgeAdapter edgeAdapter;
	ServiceAdapter serviceAdapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout goes into the inherited mContentView before super.onCreateView runs, so the
		// base method already finds it set.
		mContentView = inflater.inflate(R.layout.fragment_home, container,false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
 	private void initView() {
		// The lists are created before any adapter or listener that reads them, and both requests
		// start only at the end of this method, so the callbacks always find them created.
		serviceList = new ArrayList<HomeServiceList>();
		beautyList = new ArrayList<HomeBeautyList>();
		
		edgeAdapter = new EdgeAdapter(getActivity(), beautyList);
		edgeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		edgeRecyclerView.setAdapter(edgeAdapter);
		edgeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The tapped entry is serialized to JSON and passed with BeautyDetails to
				// turnToActivity; position indexes beautyList directly because EdgeAdapter shows
				// exactly one item per entry.
				turnToActivity(BeautyDetails.class, GsonUtil.beanToJson(beautyList.get(position)));
			}
		}));
		
		// No adapter is set here; ServiceAdapter is created only in getService's success callback,
		// so the carousel stays empty until that response arrives.
		serviceRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		serviceRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
						// Carousel positions run far past the list size, so the same modulo as
						// onBindViewHolder maps them back; with 5 services, position 12 opens
						// entry 12 % 5 = 2.
						IntentUtils.startToGoodDetailActivity(mActivity, serviceList.get(position%serviceList.size()).id);
			}
		}));
		
		getService();
		getBeauty();
	}
	
 	/**
 	 * Requests the first page of 5 services from index 0 with both app flags set to 1; merchantId
 	 * and orgId come from stored int values that default to 0.
 	 */
 	private void getService() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)+"");
		// orgId is sent as a comma-joined pair led by 0, so a stored orgId of 7 becomes "0,7",
		// unlike getBeauty, which sends the bare value.
		rp.addBodyParameter("orgId", "0,"+mSpUtils.getIntValue("orgId", 0));
		rp.addBodyParameter("startIndex", "0");
		rp.addBodyParameter("pageSize", "5");
		rp.addBodyParameter("isAppointmentService", "1");
		rp.addBodyParameter("showapp", "1");
		HttpXUtilsClient.postRequest("http://api.beauty-shop.example/selfsProductDiscountPage", rp, mActivity, mActivity.getFragmentManager(), new Call() {
			
			@Override
			public void onSuccess(String json) {
				HomeServiceInfo homeServiceInfo = GsonUtil.jsonToBean(json, HomeServiceInfo.class);
				if (homeServiceInfo.isSuccess()) {
					// Appends rather than replaces, then builds a new ServiceAdapter around the
					// same list and installs it.
					serviceList.addAll(homeServiceInfo.objList);
					serviceAdapter = new ServiceAdapter(getActivity(), serviceList);
					serviceRecyclerView.setAdapter(serviceAdapter);
					// init is called only when at least one service arrived; with an empty list
					// the adapter reports zero items.
					if (!serviceList.isEmpty()) 
						serviceRecyclerView.init();
				}
			}
			
			@Override
			public void onFailure() {
			}
		});
	}
	
	@OnClick(R.id.ivPlus)
 	public void click(View view){
		// The menu opens only when the host is a HomeActivity; in any other host the tap does
		// nothing.
		if (getActivity()instanceof HomeActivity) {
			HomeActivity homeActivity = (HomeActivity)getActivity();
			homeActivity.openMune();
		}
	}
	
	/**
	 * Requests up to 100 beauty entries from index 0 for the stored merchant and org ids.
	 */
	private void getBeauty() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0)+"");
		rp.addBodyParameter("orgId", mSpUtils.getIntValue("orgId", 0)+"");
		rp.addBodyParameter("isAppointmentService", "1");
		rp.addBodyParameter("startIndex", "0");
		rp.addBodyParameter("pageSize", "100");
		HttpXUtilsClient.postRequest("http://api.beauty-shop.example/seluseruom", rp, mActivity, new Call() {
			
			@Override
			public void onSuccess(String json) {
				HomeBeautyInfo homeBeautyInfo = GsonUtil.jsonToBean(json, HomeBeautyInfo.class);
				if (homeBeautyInfo.isSuccess()) {
					// edgeAdapter already holds beautyList, so appending and notifying is enough
					// to show the new items.
					beautyList.addAll(homeBeautyInfo.objList);
					edgeAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure() {
			}
		});
	}
 	
 	/**
 	 * Adapter for the looping carousel: it reports a huge item count and wraps each position onto
 	 * the real list.
 	 */
 	class ServiceAdapter extends RecyclerView.Adapter <ServiceAdapter.MyViewHolder>{

 		Context context;
 		ArrayList<HomeServiceList> serviceList;
 		
		public ServiceAdapter(Context context, ArrayList<HomeServiceList> serviceList) {
			this.context = context;
			this.serviceList = serviceList;
		}

		// effectively endless so the list can scroll in a loop
		@Override
		public int getItemCount() {
			// Returning zero when empty matters, because onBindViewHolder would otherwise compute
			// position % 0 and throw an ArithmeticException.
			return serviceList.isEmpty() ? 0 : Integer.MAX_VALUE ;
		}

		@Override
		public void onBindViewHolder(MyViewHolder viewHolder, int position) {
			// Wraps the position onto the list; with 3 services, positions 0, 3 and 6 all bind
			// service 0.
			HomeServiceList service = serviceList.get(position%serviceList.size());
			// The stored image path is appended to the storage host, and a failed load shows
			// service_default instead.
			Picasso.with(context).load("http://oss.beauty-shop.example/"+service.avtar).error(R.drawable.service_default).into(viewHolder.photo);
			viewHolder.title.setText(service.categoryName);
			viewHolder.price.setText("￥"+service.suggestPrice);
			
			String price = "￥"+service.originalPrice;
			SpannableString spanString = new SpannableString(price);
			StrikethroughSpan span = new StrikethroughSpan();
			// The strikethrough spans the whole string, currency sign included, marking
			// originalPrice as the old price next to suggestPrice.
			spanString.setSpan(span, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.salePrice.setText(spanString);
			// Only entries of type "server" show a duration; other types get empty text
			// explicitly, because a recycled holder would otherwise keep the previous entry's
			// time.
			if (service.categoryType.equals("server")) {
				viewHolder.time.setText("时间："+service.nurseTime+"分钟");
			} else {
				viewHolder.time.setText("");
			}
			viewHolder.number.setText("已售："+service.saleNumber+"笔");
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_service, parent,false));
		}
		
		class MyViewHolder extends RecyclerView.ViewHolder {

			public RoundedImageView photo;
			public TextView title;
			public TextView price;
			public TextView salePrice;
			public TextView time;
			public TextView number;
			RelativeLayout rlRoot;
	 		
			public MyViewHolder(View itemView) {
				super(itemView);
				photo = (RoundedImageView) itemView.findViewById(R.id.photo);
				title = (TextView) itemView.findViewById(R.id.title);
				price = (TextView) itemView.findViewById(R.id.price);
				salePrice = (TextView) itemView.findViewById(R.id.salePrice);
				time = (TextView) itemView.findViewById(R.id.time);
				number = (TextView) itemView.findViewById(R.id.number);
				rlRoot = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
				int w = SystemUtils.getDisplayWidth(context);
				ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
				// Each card is the display width less SystemUtils.dip2px(context, 112); sizing
				// happens in the constructor, so it runs once per holder rather than on every
				// bind.
				layoutParams.width = w - SystemUtils.dip2px(context, 112);
				rlRoot.setLayoutParams(layoutParams);
			}
		}
 		
 	}
 	
 	/**
 	 * Adapter for the beauty strip, with one item per entry and no wrapping, so positions index
 	 * beautyList directly.
 	 */
 	class EdgeAdapter extends RecyclerView.Adapter <EdgeAdapter.MyViewHolder>{

 		Context context;
 		ArrayList<HomeBeautyList> beautyList;
 		
		public EdgeAdapter(Context context, ArrayList<HomeBeautyList> beautyList) {
			this.context = context;
			this.beautyList = beautyList;
		}

		@Override
		public int getItemCount() {
			if (beautyList.isEmpty()) {
				return 0 ;
			}else {
				return  beautyList.size();
			}
		}

		@Override
		public void onBindViewHolder(MyViewHolder viewHolder, int position) {
			HomeBeautyList beauty = beautyList.get(position);
			Picasso.with(context).load("http://oss.beauty-shop.example/"+beauty.picturePath).error(R.drawable.beauty_default).into(viewHolder.photo);
			viewHolder.appointNumber.setText(beauty.appointmentCount+"");
			// commentRank is turned into a percentage by multiplying by 100 and dividing by 5; a
			// rank of 4 gives 400 / 5 = 80 and shows "80%".
			viewHolder.commentNumber.setText(beauty.commentRank*100/5 +"%");
			viewHolder.name.setText(beauty.name);
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_beauty, parent,false));
		}
		
		
		
		class MyViewHolder extends RecyclerView.ViewHolder {

			public RoundedImageView photo;
			public TextView name;
			public TextView appointNumber;
			public TextView commentNumber;
			public RelativeLayout rlRoot;
	 		
			public MyViewHolder(View itemView) {
				super(itemView);
				photo = (RoundedImageView) itemView.findViewById(R.id.photo);
				name = (TextView) itemView.findViewById(R.id.name);
				appointNumber = (TextView) itemView.findViewById(R.id.appointNumber);
				commentNumber = (TextView) itemView.findViewById(R.id.commentNumber);
				rlRoot = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
				int w = SystemUtils.getDisplayWidth(context);
				ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
				// Each card takes a quarter of the display width; a 1080 px wide display gives 270
				// px, so four cards span the screen.
				layoutParams.width = w/4;
				rlRoot.setLayoutParams(layoutParams);
			}
		}
 		
 	}

}
