/*
 * Shows one product's detail screen. It fetches the product by the id in the launching intent,
 * then fills the banner, price, stock, shop and counter views and renders the HTML description in
 * a WebView. A radio group switches between the description and a paged comment list, which is
 * fetched only when that tab is first opened. Buttons add the item to the cart, start checkout
 * after fetching the default address, like the item, and open a share sheet for WeChat chat,
 * WeChat timeline or Weibo. The cart, buy, like and share-count actions read goodDetailInfo, so
 * they depend on the detail request having succeeded. A Weibo post or a share broadcast reports
 * the share to the server and bumps the shown share count.
 */
package com.seldato.meiya.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.CommodityCommentAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.GoodBannerInfo;
import com.seldato.meiya.entity.GoodCommentInfo;
import com.seldato.meiya.entity.GoodCommentListResponse;
import com.seldato.meiya.entity.GoodDetailResponse;
import com.seldato.meiya.entity.GoodsAddress;
import com.seldato.meiya.entity.HomeGoodInfo;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.sina.AccessTokenKeeper;
import com.seldato.meiya.sina.StatusesAPI;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.GoodUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.utils.LogUtils;
import com.seldato.meiya.utils.StringUtils;
import com.seldato.meiya.widget.banner.MyImgScroll;
import com.seldato.meiya.wxapi.Constants;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements WeiboAuthListener so it can take the result of the web authorization started in
 * checkSinaAuthInfo through onComplete, onCancel and onWeiboException.
 */
public class CommodityDetailActivity extends BaseActivity implements WeiboAuthListener {

    /**
     * Action the receiver registered in onCreate listens for; any broadcast carrying it is treated
     * as a finished share and calls requestGoodshare.
     */
    public static final String SHARE_RECEIVER_ACTION = "com.seldato.receiver.share";
    /**
     * Comment page counter sent as startIndex. It starts at 0 and rises by one on each tap of the
     * list footer, so after two taps the next request carries startIndex=2.
     */
    private int pageIndex = 0;
    private IWeiboShareAPI mWeiboShareAPI;
    private AuthInfo authInfo;
    /**
     * Loaded from storage in onCreate and replaced after each authorization;
     * shareToSinaWithOpenApi checks it before posting.
     */
    private Oauth2AccessToken mAccessToken;
    @ViewInject(R.id.layout_banner)
    private LinearLayout mBannerLayout;
    private LinearLayout mListMoreLl;
    /**
     * Inflated once in onCreate, but added to mBannerLayout only when the gallery list is not
     * empty.
     */
    private View mBannerView;
    /**
     * Inflated on the first successful comment response; while it is null, the next response
     * creates the adapter instead of appending.
     */
    private View mListMoreView;
    private MyImgScroll mImgScroll;
    private LinearLayout mIndicatorLl;
    @ViewInject(R.id.commodity_count_tv)
    private TextView mShopCartCountTv;

    @ViewInject(R.id.tv_commodity_name)
    private TextView mGoodNameTv;
    @ViewInject(R.id.tv_commodity_price)
    private TextView mGoodPriceTv;
    @ViewInject(R.id.tv_orginal_price)
    private TextView mOriginalPriceTv;
    @ViewInject(R.id.tv_commodity_sold)
    private TextView mSoldCountTv;
    @ViewInject(R.id.tv_commodity_stock)
    private TextView mGoodStockTv;
    @ViewInject(R.id.btn_shop)
    private Button mShopBtn;

    @ViewInject(R.id.tv_doorService)
    private TextView tv_doorService;

    @ViewInject(R.id.btn_collect)
    private Button mCollectCountBtn;
    @ViewInject(R.id.btn_share)
    private Button mShareCountBtn;

    @ViewInject(R.id.rgp_commodity)
    private RadioGroup mCommodityRgp;
    @ViewInject(R.id.tv_descrption)
    private TextView mGoodDescTv;
    @ViewInject(R.id.wv_description)
    private WebView mGoodDescWv;
    @ViewInject(R.id.lv_comments)
    private ListView mCommentsLv;

    private List<GoodBannerInfo> bannerList;
    private HomeGoodInfo goodDetailInfo;
    /**
     * Null means comments were never requested. The tab handler makes it non-null before fetching.
     */
    private List<GoodCommentInfo> commentList;
    private BitmapUtils bitmapUtils;
    private ShareReceiver shareReceiver;
    /**
     * Share link built when the detail loads and null until then; used as the text for both WeChat
     * and Weibo.
     */
    private String shareStr;
    private IWXAPI api;
    private CommodityCommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commodity_detail);

        // Registered here and unregistered in onDestroy, so the pair must stay together.
        shareReceiver = new ShareReceiver();
        registerReceiver(shareReceiver, new IntentFilter(SHARE_RECEIVER_ACTION));

        bitmapUtils = ImageUtils.getBitmapUtils(mContext);
        mBannerView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner, null);
        mImgScroll = (MyImgScroll) mBannerView.findViewById(R.id.vp_banner);
        mIndicatorLl = (LinearLayout) mBannerView.findViewById(R.id.ll_indicator);

        // The detail tab shows the WebView and the comment tab shows the list; both keep the
        // plain-text description hidden.
        mCommodityRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_commodity_detail:
                        mGoodDescTv.setVisibility(View.GONE);
                        mGoodDescWv.setVisibility(View.VISIBLE);
                        mCommentsLv.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_commodity_comment:
                        mGoodDescTv.setVisibility(View.GONE);
                        mGoodDescWv.setVisibility(View.GONE);
                        mCommentsLv.setVisibility(View.VISIBLE);
                        // Setting an empty list before the request stops later tab switches from
                        // fetching again; onFailure puts it back to null while no adapter exists,
                        // so the next switch retries.
                        if (commentList == null) {
                            commentList = new ArrayList<GoodCommentInfo>();
                            requestCommentsList();
                        }
                        break;
                }
            }
        });

        // The WeChat API object must be registered with the app id before shareToWechat sends
        // through it.
        api = WXAPIFactory.createWXAPI(CommodityDetailActivity.this,
                Constants.APP_ID);
        api.registerApp(Constants.APP_ID);

        // 微博相关初始化
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(CommodityDetailActivity.this, "YOUR_WEIBO_APP_KEY");
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://github.com/sinaweibosdk/weibo_android_sdk",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // Restores a saved token so a user who already authorized can post without logging in
        // again.
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);

        // Runs last, after the views, banner parts and SDK objects exist, because the callback
        // writes to all of them.
        requestGoodInfo();
    }

    /**
     * Loads the product detail and gallery, then fills every detail view and builds shareStr.
     */
    private void requestGoodInfo() {
        RequestParams params = new RequestParams();
        // The goods id comes from the int extra "01", defaulting to 0; requestCommentsList reads
        // the same extra.
        params.addBodyParameter("goodsId", getIntent().getIntExtra("01", 0) + "");
        params.addBodyParameter("consumerId", mSpUtils.getIntValue("consumerId", 0) + "");

        String url = "http://api.shop.example/agent/homePageGoodsDetail";
        AsynHttpUtil.sendRequest(mContext, url, params, GoodDetailResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                bannerList = ((GoodDetailResponse) result).getGoodsGalleryList();
                // With an empty gallery the banner view is never added, so the banner layout stays
                // empty.
                if (bannerList.size() != 0) {
                    mImgScroll.start(CommodityDetailActivity.this, initBannerView(), 5 * 1000, mIndicatorLl, R.layout.item_ad_indicator, R.id.v_indicator, R.drawable.shape_ad_indicator_selected, R.drawable.shape_ad_indicator_normal);
                    mBannerLayout.addView(mBannerView);
                }
                goodDetailInfo = ((GoodDetailResponse) result).getGoodsDetail();
                // The door-service label is only ever made visible here, never hidden.
                if (goodDetailInfo.getDoorService() == 1) {
                    tv_doorService.setVisibility(View.VISIBLE);
                }
                mGoodNameTv.setText(goodDetailInfo.getGoodsName());
                mGoodPriceTv.setText("￥" + StringUtils.formatDoubleToRetain2Decimal(goodDetailInfo.getGoodsPrice()));
                GoodUtils.dealOrginalPrice(mOriginalPriceTv, goodDetailInfo.getMarketPrice());
                GoodUtils.dealSoldCount(mContext, mSoldCountTv, goodDetailInfo.getSalesCount());
                // Only the "product" category shows stock text; every other category clears it.
                if (goodDetailInfo.getCategoryType().equals("product")) {
                    mGoodStockTv.setText(goodDetailInfo.getGoodsNumberText());
                } else {
                    mGoodStockTv.setText("");
                }
                String shopName = "实体店：" + goodDetailInfo.getMerchantName();
                // The span 0 to 4 passed here covers the four-character prefix before the merchant
                // name.
                StringUtils.changeSpecialColorToText(mShopBtn, shopName, getResources().getColor(R.color.gray), 0, 4);
                mCollectCountBtn.setText(goodDetailInfo.getClickCount() + "");
                // The selected state mirrors isClick == 1, which onClick also checks to block a
                // second like.
                mCollectCountBtn.setSelected(goodDetailInfo.getIsClick() == 1);
                mShareCountBtn.setText(goodDetailInfo.getShareCount() + "");

                // Wide viewport and overview mode, together with the width:100% style set on each
                // img below, make images fit the WebView width.
                mGoodDescWv.getSettings().setUseWideViewPort(true);
                mGoodDescWv.getSettings().setLoadWithOverviewMode(true);
                String newHtmlContent;
                // Every img tag gets its style attribute set to width:100%, replacing any style it
                // already had; the size check only skips the loop when there are no images.
                Document doc_Dis = Jsoup.parse(goodDetailInfo.getGoodsDesc());
                Elements ele_Img = doc_Dis.getElementsByTag("img");
                if (ele_Img.size() != 0) {
                    for (Element element : ele_Img) {
                        element.attr("style", "width:100%");
                    }
                }
                newHtmlContent = doc_Dis.toString();
                // With a null base URL, relative links in the description have nothing to resolve
                // against.
                mGoodDescWv.loadDataWithBaseURL(null, newHtmlContent, "text/html", "UTF-8", null);

                // The same description is also set as styled text on the TextView, which both tab
                // cases keep hidden.
                mGoodDescTv.setText(Html.fromHtml(goodDetailInfo.getGoodsDesc()));

                // The link embeds the goods id plus the stored consumer and merchant ids, each
                // defaulting to 0.
                shareStr = String.format("http://api.shop.example/meiya/index.html?goodsId=%1$s&consumerId=%2$s&merchantId=%3$s", goodDetailInfo.getGoodsId(),
                        mSpUtils.getIntValue("consumerId", 0), mSpUtils.getIntValue("merchantId", 0));
            }
        });
    }

    /**
     * Adds one unit of the loaded product to the cart; count "1" and orgId "0" are fixed.
     */
    private void requestShopCartAdd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("productCategoryId", goodDetailInfo.getGoodsId() + "");
        params.addBodyParameter("count", "1");
        params.addBodyParameter("orgId", "0");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");

        String url = "http://api.shop.example/addShoppingCart";
        AsynHttpUtil.sendRequest(mContext, url, params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                CommonToast.showToast(mContext, "添加成功！");
                // The badge is raised locally by one after success, for example from "3" to "4";
                // onResume later replaces it with the server count.
                mShopCartCountTv.setText((Integer.valueOf(mShopCartCountTv.getText().toString()) + 1) + "");
            }
        });
    }

    /**
     * Fetches the user's default address (isdefault=1), then opens order settlement with this
     * product as the only item, quantity 1.
     */
    private void requestBuyNow() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("isdefault", "1");

        String url = "http://api.shop.example/myAddress";
        AsynHttpUtil.sendRequest(mContext, url, params, GoodsAddress.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                GoodsAddress addressResponse = (GoodsAddress) result;
                List<OrderGoodInfo> goodInfoList = new ArrayList<OrderGoodInfo>();
                OrderGoodInfo goodInfo = new OrderGoodInfo();
                goodInfo.setGoodsThumb(goodDetailInfo.getGoodsThumb());
                goodInfo.setGoodsName(goodDetailInfo.getGoodsName());
                goodInfo.setGoodsPrice(goodDetailInfo.getGoodsPrice());
                goodInfo.setGoodsNumber(1);
                goodInfo.setProductType(goodDetailInfo.getProductType());
                goodInfo.setDoorService(goodDetailInfo.getDoorService());
                goodInfo.setGoodsId(goodDetailInfo.getGoodsId());
                goodInfoList.add(goodInfo);
                // When the request is not successful or returns no address, an empty AddressInfo
                // is passed so checkout still opens.
                if (addressResponse.isSuccess() && !addressResponse.getObjList().isEmpty()) {
                    IntentUtils.startToOrderSettlement(mContext, goodInfoList, addressResponse.getObjList().get(0),
                            0, goodDetailInfo.getCategoryType().equals("product") && goodDetailInfo.getIsShipping() == 0 ? 20.00 : 0.00, "");
                } else {
                    IntentUtils.startToOrderSettlement(mContext, goodInfoList, new AddressInfo(), 0,
                            goodDetailInfo.getCategoryType().equals("product") && goodDetailInfo.getIsShipping() == 0 ? 20.00 : 0.00, "");
                }
            }
        });
    }

    /**
     * Sends a like for this product. On success it marks the button selected and sets isClick to
     * 1, but the shown like count is not changed.
     */
    private void requestGoodPraise() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("consumerId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("goodsId", goodDetailInfo.getGoodsId() + "");

        String url = "http://api.shop.example/agent/goodsClick";
        AsynHttpUtil.sendRequest(mContext, url, params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                CommonToast.showToast(mContext, ((BaseResponse) result).getInfo());
                mCollectCountBtn.setSelected(true);
                goodDetailInfo.setIsClick(1);
            }
        });
    }

    /**
     * Reports a share to the server. On success the local share count goes up by one, for example
     * from 7 to 8, and the button text follows.
     */
    private void requestGoodshare() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("consumerId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("goodsId", goodDetailInfo.getGoodsId() + "");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");

        String url = "http://api.shop.example/agent/goodsShare";
        AsynHttpUtil.sendRequest(mContext, url, params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                CommonToast.showToast(mContext, ((BaseResponse) result).getInfo());
                goodDetailInfo.setShareCount(goodDetailInfo.getShareCount() + 1);
                mShareCountBtn.setText(goodDetailInfo.getShareCount() + "");
            }
        });
    }

    /**
     * Fetches one page of 15 comments for the goods id from the intent, using pageIndex as
     * startIndex.
     */
    private void requestCommentsList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsId", getIntent().getIntExtra("01", 0) + "");
        params.addBodyParameter("startIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "15");

        String url = "http://api.shop.example/agent/consumerCommentList";
        AsynHttpUtil.sendRequest(mContext, url, params, GoodCommentListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                GoodCommentListResponse commentListResponse = (GoodCommentListResponse) result;
                if (commentListResponse.getObjList() != null) {
                    // The first successful response builds the footer and adapter; later responses
                    // append to the same list and refresh the adapter.
                    if (mListMoreView == null) {
                        mListMoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom_more, null);
                        mListMoreLl = (LinearLayout) mListMoreView.findViewById(R.id.ll_list_more);
                        // Footer taps reach onClick as R.id.ll_list_more, which loads the next
                        // page.
                        mListMoreLl.setOnClickListener(CommodityDetailActivity.this);

                        // The footer is added before setAdapter, the order ListView requires on
                        // older Android releases.
                        mCommentsLv.addFooterView(mListMoreView);

                        // The placeholder empty list is replaced by the server's list, and the
                        // adapter holds this list, so later addAll calls show up in it.
                        commentList = commentListResponse.getObjList();
                        commentAdapter = new CommodityCommentAdapter(mContext, commentList);
                        mCommentsLv.setAdapter(commentAdapter);
                    } else {
                        if (commentListResponse.getObjList() != null) {
                            commentList.addAll(commentListResponse.getObjList());
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Only before any page has loaded is the list reset to null, so reopening the
                // comment tab retries the first fetch.
                if (commentAdapter == null) {
                    commentList = null;
                }
            }
        });
    }

    /**
     * Builds one ImageView per gallery entry, 140 px high and stretched with FIT_XY, loading the
     * image host prefix plus each entry's imgUrl; the click listener does nothing.
     */
    private List<View> initBannerView() {
        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView banner = new ImageView(mContext);
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140));
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bitmapUtils.display(banner, "http://img.shop.example/" + bannerList.get(i).getImgUrl());
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(banner);
        }
        return viewList;
    }

    @Override
    @OnClick({R.id.btn_collect, R.id.btn_share, R.id.btn_add_shopping_cart, R.id.btn_buy, R.id.ll_list_more, R.id.btn_shop})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_shop:
                startActivity(new Intent(mContext, ShopListActivity.class));
                break;
            case R.id.title_right_ibtn:
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.btn_add_shopping_cart:
                if (goodDetailInfo != null) {
                    requestShopCartAdd();
                }
                break;
            case R.id.btn_buy:
                if (goodDetailInfo != null) {
                    requestBuyNow();
                }
                break;
            case R.id.btn_share:
                // Share sheet positions: 0 sends to a WeChat chat, 1 to the WeChat timeline, 2
                // posts on Weibo; any other position does nothing.
                CommonAlert.showBottomShareDialog(this, new IPositionCallBack() {
                    @Override
                    public void onHandle(int position) {
                        if (position == 0) {
                            shareToWechat(0);
                        } else if (position == 1) {
                            shareToWechat(1);
                        } else if (position == 2) {
                            shareToSinaWithOpenApi();
                        }

                    }
                });
                break;
            case R.id.btn_collect:
                // Until the detail has loaded there is no isClick flag to check, so the tap is
                // ignored.
                if (goodDetailInfo == null) {
                    break;
                }
                if (goodDetailInfo.getIsClick() == 1) {
                    CommonToast.showToast(mContext, "已经点过赞了哦！");
                } else {
                    requestGoodPraise();
                }
                break;
            case R.id.ll_list_more:
                // The counter is raised before the request, so the request asks for the next page.
                pageIndex++;
                requestCommentsList();
                break;
        }
    }

    /**
     * Sends shareStr as a plain-text WeChat message; type 1 targets the timeline and any other
     * value targets a chat.
     */
    private void shareToWechat(int type) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareStr;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareStr;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = (type == 1) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Gives each request a distinct id: the type prefix followed by the current milliseconds, for
     * example "text" plus the millisecond count, or just the milliseconds when the type is null.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 已授权时直接发布微博，否则先进行授权
    private void shareToSinaWithOpenApi() {

        // Without a valid token, authorization runs first and onComplete calls this method again
        // once a valid token arrives.
        if (!mAccessToken.isSessionValid()) {
            checkSinaAuthInfo();
        } else {
            StatusesAPI statusesAPI = new StatusesAPI(mContext, "YOUR_WEIBO_APP_KEY", mAccessToken);
            statusesAPI.update(shareStr, null, null,
                    new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            CommonToast.showToast(mContext, "分享成功！");
                            // The server share count is reported only after Weibo confirms the
                            // post.
                            requestGoodshare();
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            CommonToast.showToast(mContext, e.getMessage());
                        }
                    });
        }
    }

    private void checkSinaAuthInfo() {
        SsoHandler ssoHandler = new SsoHandler(this, authInfo);
        // Web authorization reports back through this activity's onComplete, onCancel and
        // onWeiboException.
        ssoHandler.authorizeWeb(this);
    }

    @Override
    public void onCancel() {
        LogUtils.iCommon("weibo auth cancel !");
    }

    @Override
    public void onComplete(Bundle values) {
        LogUtils.iCommon("weibo auth complete !");

        // 从 Bundle 中解析 Token
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // The token is saved even when it is not valid; the check below decides whether to post or
        // show a failure toast.
        AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);

        if (mAccessToken.isSessionValid()) {
            shareToSinaWithOpenApi();
        } else {
            CommonToast.showToast(mContext, "授权失败！");
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtils.iCommon("weibo auth exception !");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge from the server on every resume, so changes made on other
        // screens show up here.
        AppUtils.requestShopCartCount(mContext, mSpUtils, new IPositionCallBack() {
            @Override
            public void onHandle(int position) {
                mShopCartCountTv.setText("" + position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner timer and removes the receiver registered in onCreate.
        mImgScroll.stopTimer();
        unregisterReceiver(shareReceiver);
    }

    /**
     * Turns each share broadcast into a server share report and a local count increase.
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestGoodshare();
        }
    }

}
