/*
 * Checks the QR code screen by decoding the drawn image with zxing and comparing its text with the
 * share link built from the signed-in consumer id. It then follows the cached image into
 * preferences and the media scanner, and the save button into the app's file. Last it taps the
 * share dialog's three buttons, first without and then with a stored Weibo token.
 */
package com.seldato.meiya.ui;

import static com.seldato.meiya.TestSupport.mediaStore;
import static com.seldato.meiya.TestSupport.signIn;
import static com.seldato.meiya.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seldato.meiya.R;
import com.seldato.meiya.sina.AccessTokenKeeper;
import com.seldato.meiya.ui.activity.MyQrcodeActivity;
import com.seldato.meiya.utils.FileUtils;
import com.seldato.meiya.utils.SharedPreferenceUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** MyQrcodeActivity: the share link's QR code (QRCodeUtils on zxing), cached in the gallery; save; share. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

	/**
	 * Copies the bitmap's pixels row by row into an ARGB array, the layout RGBLuminanceSource
	 * reads, then binarizes and decodes them. A picture with no readable code makes decode throw,
	 * which fails the test.
	 */
	private static String decode(Bitmap bmp) throws Exception {
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static void share(Activity qr, int button) {
		qr.findViewById(R.id.btn_share).performClick();
		// Each share opens a fresh dialog, so the button is looked up in the latest one.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void qrCodeOfShareLinkIsDrawnCachedSavedAndShared() throws Exception {
		int user = signIn("13700000641").getIntValue("consumerId");
		mediaStore();
		Activity qr = start(new Intent(RuntimeEnvironment.getApplication(), MyQrcodeActivity.class));
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		assertEquals("http://s.shop.example/app/index.html?merchantId=1&consumerId=" + user, decode(code));
		String cached = SharedPreferenceUtil.getInstance(qr).getStringValue("qrcodePath", "");
		assertTrue(new File(cached).length() > 0);
		// The cached file must be non-empty on disk and must have been handed to the media
		// scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(cached));

		qr.findViewById(R.id.title_right_btn).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(FileUtils.getAppointedNameFile(qr, "meiya.jpg").length() > 0);

		share(qr, R.id.wechat_friend_btn);
		share(qr, R.id.wechat_circle_btn);
		share(qr, R.id.sina_btn);
		// After three shares without a Weibo token, the latest toast is still the save toast, so
		// none of them showed a new one.
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		Bundle token = new Bundle();
		token.putString("access_token", "t");
		token.putString("expires_in", "3600");
		// A token with a one-hour expiry is stored, and a new screen is started so the share runs
		// from a fresh activity. That share then ends with the cannot-connect toast.
		AccessTokenKeeper.writeAccessToken(qr, Oauth2AccessToken.parseAccessToken(token));
		Activity again = start(new Intent(RuntimeEnvironment.getApplication(), MyQrcodeActivity.class));
		share(again, R.id.sina_btn);
		assertEquals("无法连接新浪微博", ShadowToast.getTextOfLatestToast());
	}
}
