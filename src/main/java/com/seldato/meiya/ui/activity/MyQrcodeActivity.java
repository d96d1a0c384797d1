/*
 * Displays a QR code for a shop link built from the merchantId and consumerId stored in
 * preferences. It lets the user save the code as a JPEG and share the link to WeChat chat, the
 * WeChat timeline or Sina Weibo. onCreate creates or reloads the bitmap, which the save and share
 * methods all reuse, and sets up both SDKs. Weibo sharing needs a valid access token; without one
 * it starts web authorization, and the onComplete auth callback stores the token and reruns the
 * share. Share results from the Weibo app arrive as intents, which handleWeiboResponse routes to
 * onResponse.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.sina.AccessTokenKeeper;
import com.seldato.meiya.sina.StatusesAPI;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.FileUtils;
import com.seldato.meiya.utils.HardwareUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.LogUtils;
import com.seldato.meiya.utils.MediaScanner;
import com.seldato.meiya.utils.QRCodeUtils;
import com.seldato.meiya.wxapi.Constants;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQrcodeActivity extends BaseActivity implements WeiboAuthListener,
        IWeiboHandler.Response
{
    @ViewInject(R.id.iv_qrcode)
    private ImageView              mQRCodeIv;
    /**
     * Link encoded in the QR code, sent in both WeChat shares and included in the Weibo post text.
     */
    private String                 shopUrl;
    /**
     * Set once in onCreate and reused for display, saving, the WeChat thumbnail and the Weibo
     * upload.
     */
    private Bitmap                 qrcodeBitmap;

    // 腾讯微信对象
    private IWXAPI                 api;
    // 新浪微博对象
    private IWeiboShareAPI         mWeiboShareAPI;
    private AuthInfo               authInfo;
    /**
     * Loaded from AccessTokenKeeper on start and replaced after each web authorization;
     * shareToSinaWithOpenApi checks isSessionValid before posting.
     */
    private Oauth2AccessToken      mAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_qrcode);
        mTitleMiddleTv.setText("我的二维码");
        mTitleRightBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setText("保存");

        // Makes the QR image a square half the screen width, e.g. 540 × 540 px on a 1080 px wide
        // screen.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mQRCodeIv.getLayoutParams();
        lParams.width = HardwareUtils.getScreenSize(this)[0] / 2;
        lParams.height = lParams.width;

        // A missing id defaults to 0 and is still formatted into the link.
        shopUrl = String.format(
                "http://s.shop.example/app/index.html?merchantId=%1$s&consumerId=%2$s",
                mSpUtils.getIntValue("merchantId", 0),
                mSpUtils.getIntValue("consumerId", 0));
        String filePathString = mSpUtils.getStringValue("qrcodePath",
                "");
        // The generated image's path is cached in preferences, so later visits decode the saved
        // file instead of generating the code again.
        if (!FileUtils.isFileExit(filePathString))
        {
            qrcodeBitmap = QRCodeUtils.generateQRCode(this, shopUrl);
            // Stores the bitmap in the system image store, then turns the returned content URI
            // into a file path that can be cached and checked with isFileExit next time.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                    qrcodeBitmap, "", ""));
            filePathString = FileUtils.getFilePathByContentResolver(mContext, uri);
            mSpUtils.insertStringData("qrcodePath", filePathString);
            LogUtils.iCommon(filePathString);
            MediaScanner mediaScanner = new MediaScanner(mContext);
            // Asks the media scanner to index the new file so it appears in media listings.
            mediaScanner.scanFile(filePathString, "media/*");
        }
        else
        {
            qrcodeBitmap = BitmapFactory.decodeFile(filePathString);
        }
        mQRCodeIv.setImageBitmap(qrcodeBitmap);

        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // Handles a share result when this activity was started by the Weibo app's callback
        // intent; onNewIntent covers the case where the activity already exists.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
                "https://github.com/sinaweibosdk/weibo_android_sdk",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    @OnClick(
    { R.id.title_right_btn, R.id.btn_share })
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_right_btn:
                saveQrcodeToMobile();
                break;
            case R.id.btn_share:
                // Dialog positions map 0 to WeChat chat, 1 to the WeChat timeline and 2 to Weibo;
                // any other position does nothing.
                CommonAlert.showBottomShareDialog(this, new IPositionCallBack() {
                    @Override
                    public void onHandle(int position)
                    {
                        if (position == 0)
                        {
                            shareToWechat(0);
                        }
                        else if (position == 1)
                        {
                            shareToWechat(1);
                        }
                        else if (position == 2)
                        {
                            shareToSinaWithOpenApi();
                        }
                    }
                });
                break;
        }
    }
    
    /**
     * 分享商家地址到微信
     * @param flag 0为聊天；1为朋友圈
     */
    private void shareToWechat(int flag)
    {
        WXWebpageObject webObj = new WXWebpageObject(shopUrl);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webObj;
        msg.title = "美呀生活";
        msg.description = "生活可以更美呀！";
        // The thumbnail is a 150 × 150 scaled copy of the QR bitmap, converted to bytes for
        // thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(qrcodeBitmap, 150, 150, true);
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Any flag other than 1, not just 0, goes to the chat scene.
        if (flag == 1)
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }
    
    private String buildTransaction(final String type)
    {
        // The ternary binds as (type == null) ? millis : type + millis, so "img" yields "img"
        // followed by the current millisecond count, giving each request its own transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
    
    /**
     * 保存二维码图片到本地
     */
    private void saveQrcodeToMobile()
    {
        FileOutputStream fos;
        try
        {
            // FileOutputStream truncates any existing file at the returned path before writing.
            fos = new FileOutputStream(FileUtils.getAppointedNameFile(mContext,
                    "meiya.jpg"));
            // JPEG at quality 100. The success toast depends only on the result of compress, and
            // both exception types are only printed, so a failure shows no message.
            boolean result = qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (result)
            {
                CommonToast.showToast(mContext, "保存成功！");
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void checkSinaAuthInfo()
    {
        // Opens the Weibo authorization page; this activity, as WeiboAuthListener, then receives
        // onComplete, onCancel or onWeiboException.
        SsoHandler ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorizeWeb(this);
    }

    /**
     * 分享图片和文字到新浪微博
     */
    private void shareToSinaWithOpenApi()
    {
        if (!mAccessToken.isSessionValid())
        {
            checkSinaAuthInfo();
        }
        else
        {
            StatusesAPI statusesAPI = new StatusesAPI(mContext, "YOUR_WEIBO_APP_KEY",
                    mAccessToken);
            // The RequestListener shows the server's error message on failure or a success toast
            // on completion.
            statusesAPI.upload("美呀生活：" + shopUrl,
                    qrcodeBitmap, null, null, new RequestListener() {
                        @Override
                        public void onWeiboException(WeiboException e)
                        {
                            CommonToast.showToast(mContext, e.getMessage());
                        }

                        @Override
                        public void onComplete(String response)
                        {
                            CommonToast.showToast(mContext, "分享成功！");
                        }
                    });
        }
    }

    @Override
    public void onCancel()
    {
        LogUtils.iCommon("weibo auth cancel !");
    }

    @Override
    public void onComplete(Bundle values)
    {
        LogUtils.iCommon("weibo auth complete !");
        // The parsed token is persisted before it is checked; only a valid one reruns
        // shareToSinaWithOpenApi, so a successful login continues straight into the post.
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
        if (mAccessToken.isSessionValid())
        {
            shareToSinaWithOpenApi();
        }
        else
        {
            CommonToast.showToast(mContext, "授权失败！");
        }
    }

    @Override
    public void onWeiboException(WeiboException e)
    {
        LogUtils.iCommon("weibo auth exception !");
    }

    @Override
    public void onResponse(BaseResponse baseResp)
    {
        LogUtils.iCommon("weibo share onResponse !");
        // Only the OK, cancel and fail codes produce a toast; any other code is just logged above.
        switch (baseResp.errCode)
        {
            case WBConstants.ErrorCode.ERR_OK:
                CommonToast.showToast(mContext, "分享成功！");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                CommonToast.showToast(mContext, "分享取消！");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                CommonToast.showToast(mContext, "分享失败！");
                break;
        }
    }
}
