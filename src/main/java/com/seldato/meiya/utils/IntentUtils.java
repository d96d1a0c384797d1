/*
 * Builds Intents for the app's screens and for installing a downloaded APK. The two get methods
 * only return an Intent, which NoticeBarUtils wraps in a PendingIntent for its download
 * notification. The start methods build the Intent and launch the activity at once. Extras travel
 * under the numbered keys "01" to "06", so the receiving activity has to read the same keys with
 * the same types. For OrderSettlementActivity, key "01" is true only when the launch comes from
 * the order list and false for new goods.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.entity.OrderInfo;
import com.seldato.meiya.ui.activity.CommodityDetailActivity;
import com.seldato.meiya.ui.activity.OrderSettlementActivity;
import com.seldato.meiya.ui.activity.WelcomeActivity;

import java.io.File;
import java.util.List;

/**
 * 
 * 各种Intent设置
 * 
 */
public class IntentUtils {

    /**
     * 根据文件返回Intent
     * 
     * @param context
     *            上下文参数
     * @param apkFile
     *            指定文件
     */
    public static Intent getInstallApkFile(Context context, File apkFile) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required when the Intent is started from a context that is not
        // an activity, such as a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        // The package-archive MIME type makes the system hand the file to its package installer.
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 获取打开App的Intent
     * 
     * @param mContext
     * @return
     */
    public static Intent getOpenAppIntent(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Names WelcomeActivity explicitly. ACTION_MAIN with CATEGORY_LAUNCHER and
        // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED makes a tap behave like opening the app from the
        // launcher.
        intent.setClass(mContext, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * 进入商品详细页面
     * 
     * @param context
     * @param proId
     */
    public static void startToGoodDetailActivity(Context context, int proId) {
        Intent it = new Intent(context, CommodityDetailActivity.class);
        // The product id is put as an int, so the detail screen must read key "01" with
        // getIntExtra.
        it.putExtra("01", proId);
        context.startActivity(it);
    }

    /**
     * 跳转到订单结算界面
     * 
     * @param context
     * @param goodList
     */
    public static void startToOrderSettlementActivityFromShoppingCart(
            Context context, List<OrderGoodInfo> goodList,
            AddressInfo addressInfo, int exid, double freight, String shoppingCartIdArr) {
        Intent it = new Intent(context, OrderSettlementActivity.class);
        it.putExtra("01", false);
        it.putExtra("02", addressInfo);
        it.putExtra("03", exid);
        it.putExtra("04", freight);
        // The goods list travels as a fastjson string rather than a parcelable list, so the
        // receiver parses it back from key "05".
        it.putExtra("05", JSON.toJSONString(goodList));
        it.putExtra("06", shoppingCartIdArr);
        context.startActivity(it);
    }

    /**
     * 跳转到订单结算界面
     *
     * @param context
     * @param goodList
     */
    public static void startToOrderSettlement(
            Context context, List<OrderGoodInfo> goodList,
            AddressInfo addressInfo, int exid, double freight, String shoppingCartIdArr) {
        // Puts the same extras, with the same keys and values, as
        // startToOrderSettlementActivityFromShoppingCart.
        Intent it = new Intent(context, OrderSettlementActivity.class);
        it.putExtra("01", false);
        it.putExtra("02", addressInfo);
        it.putExtra("03", exid);
        it.putExtra("04", freight);
        it.putExtra("05", JSON.toJSONString(goodList));
        it.putExtra("06", shoppingCartIdArr);
        context.startActivity(it);
    }

    /**
     * 跳转到订单结算界面（订单重新付款）
     * 
     * @param context
     */
    public static void startToOrderSettlementActivityFromOrderList(
            Context context, OrderInfo orderInfo) {
        Intent it = new Intent(context, OrderSettlementActivity.class);
        it.putExtra("01", true);
        // Only the flag and the OrderInfo are sent; keys "03" to "06" are absent in this mode.
        it.putExtra("02", orderInfo);
        context.startActivity(it);
    }
}
