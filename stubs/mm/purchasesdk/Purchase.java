// Stand-in for the mobile-market purchase SDK (a billing service no registry serves).
// It answers unpaid; only a test's own call to setPaying(true) makes an order pay.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int QUERY_OK = 101;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int ORDER_NOT_PAID = 401;

	private static final Purchase INSTANCE = new Purchase();
	private boolean paying;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case QUERY_OK:
			return "already ordered";
		case ORDER_OK:
			return "order ok";
		case AUTH_OK:
			return "auth ok";
		case ORDER_NOT_PAID:
			return "not paid: billing stand-in";
		default:
			return "unknown code " + code;
		}
	}

	/** For tests only: whether order() pays. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		if (!paying) {
			listener.onBillingFinish(ORDER_NOT_PAID, null);
			return;
		}
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("OrderId", UUID.randomUUID().toString());
		info.put("Paycode", paycode);
		listener.onBillingFinish(ORDER_OK, info);
	}
}
