/*
 * Stand-in for the payment service (Alipay / WeChat Pay) that the order settlement screen hands an
 * order to. No payment service can be had here, so every payment is reported as not completed and
 * the order stays unpaid.
 */
package pay;

import android.app.Activity;

public class PayService {

	public interface PayCallback {
		void onPayResult(boolean paid);
	}

	public static void pay(Activity activity, String orderSn, double amount, PayCallback callback) {
		callback.onPayResult(false);
	}
}
