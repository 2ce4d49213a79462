/*
 * Hosts the cocos2d-x game activity and runs in-app purchases through the purchase SDK. onCreate
 * publishes the activity in the static instance, registers the app with the SDK, and starts SDK
 * init with an IAPListener bound to an IAPHandler. A buy request enters through onEventTobuy,
 * which stores the item index in GameJni.no and moves to the UI thread. onPayEvent then shows a
 * confirm dialog, and its positive button calls order with the pay code for that index. order
 * shows a progress dialog that the listener's callbacks later dismiss.
 */
package com.pelnobex.ddlm_mm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.GameJni;

public class ddlm extends Cocos2dxActivity {
	private Context context;
	private ProgressDialog mProgressDialog;
	/**
	 * Set in onCreate and used by onEventTobuy and the dialog buttons, so those paths need
	 * onCreate to have run first. A later onCreate replaces it.
	 */
	public static ddlm instance;
	public static Purchase purchase;
	public IAPListener mListener;
	public static boolean freeVersion = false;
	static {
		System.loadLibrary("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("");

		IAPHandler mHandler = new IAPHandler(this);
		mListener = new IAPListener(this, mHandler);
		purchase = Purchase.getInstance();
		// Each SDK call sits in its own try block, so a failing setAppInfo still lets init run.
		// Failures are only printed.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Recreates the dialog if it is null and skips show when it is already visible, so a second
	 * order reuses the dialog on screen.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("");
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The index is stored before switching threads so that IAPListener.onBillingFinish can report
	 * it later. The dialog is built inside the runOnUiThread Runnable.
	 */
	public void onEventTobuy(final int num) {
		GameJni.no = num;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onPayEvent(num);
			}

		});
	}

	/**
	 * Shows the progress dialog before ordering a quantity of 1; an IAPListener callback is what
	 * dismisses it.
	 */
	public void order(Context context, String Paycode,
			OnPurchaseListener listener) {
		showProgressDialog();
		try {
			purchase.order(context, Paycode, 1, listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexes 0 to 6 each set their own message and title and order their own pay code. Any other
	 * index shows a dialog with no message or title set, and its positive button orders nothing.
	 */
	public void onPayEvent(final int num) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		if (num == 0) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 1) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 2) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 3) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 4) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 5) {
			builder.setMessage("");
			builder.setTitle("");
		} else if (num == 6) {
			builder.setMessage("");
			builder.setTitle("");
		}

		// Dismisses the dialog first, then orders with the pay code chosen by num. For example,
		// num 3 orders PAYCODE3 through the shared instance and its listener.
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (num == 0) {
							instance.order(context, PAYCODE0,
									instance.mListener);
						} else if (num == 1) {
							instance.order(context, PAYCODE1,
									instance.mListener);
						} else if (num == 2) {
							instance.order(context, PAYCODE2,
									instance.mListener);
						} else if (num == 3) {
							instance.order(context, PAYCODE3,
									instance.mListener);
						} else if (num == 4) {
							instance.order(context, PAYCODE4,
									instance.mListener);
						} else if (num == 5) {
							instance.order(context, PAYCODE5,
									instance.mListener);
						} else if (num == 6) {
							instance.order(context, PAYCODE6,
									instance.mListener);
						} 
					}
				});

		// Cancel only closes the dialog, so no order is placed and no progress dialog appears.
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	void show(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both are passed to purchase.setAppInfo in onCreate.
	 */
	private static final String APPID = "";
	private static final String APPKEY = "";
	
	/**
	 * PAYCODE0 to PAYCODE6 match onPayEvent indexes 0 to 6 one to one.
	 */
	private static final String PAYCODE0 = "";
	private static final String PAYCODE1 = "";
	private static final String PAYCODE2 = "";
	private static final String PAYCODE3 = "";
	private static final String PAYCODE4 = "";
	private static final String PAYCODE5 = "";
	private static final String PAYCODE6 = "";
	private static final String PAYCODE88 = ""; 
	private static final String PAYCODE89 = ""; 
	private static final String PAYCODE90 = ""; 
	private static final String PAYCODE91 = "";

}
